/*
 * Binds product cells for a home layout reported as type 6. Each cell shows the product image and
 * an optional label image, the name and subtitle, a sales count drawn one character per box, and
 * current and struck-through old prices. Both the join button and the whole cell route clicks to
 * handleItemClick, which reports the click, logs it and navigates through PageRouter, but only
 * when the item has a jump. The activity must implement Navigator. setItems must be called before
 * attachment because getItemCount reads the list directly, and setTabName supplies the tab label
 * for reports.
 */
package com.brivetec.yyfenqi.activity.home.adapter2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.ui.helper.UiHelper;
import com.renbera.util.FormatUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.XClickStrBean;
import com.brivetec.yyfenqi.bean.home.ItemCellDetailBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.util.ClickReporter;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.ImageUrlHelper;
import com.brivetec.yyfenqi.util.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SecondKillAdapter2 extends RecyclerView.Adapter {
	private int layoutType = 6;//模板类型
	private String tabName;
	private Context context;
	private Navigator host;
	private List<ItemCellDetailBean> items;//列表数据

	public SecondKillAdapter2(Activity ac) {
		this.host = (Navigator) ac;
		// Only the application context is kept; it is used to build the sale-count views and to
		// read resources for reporting.
		this.context = ac.getApplicationContext();
	}

	public void setItems(List<ItemCellDetailBean> items) {
		this.items = items;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return buildHolder(parent, viewType);
	}

	/**
	 * viewType is ignored: every holder inflates the same cell layout.
	 */
	public SecondKillHolder buildHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.new_home_v2_6_second_kill_common,
						parent, false);
		return new SecondKillHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		SecondKillHolder holder = (SecondKillHolder) viewHolder;
		final ItemCellDetailBean item = items.get(position);
		if (item != null) {
			String url = item.getImg();
			String labelUrl = item.getLabel();
			// Clearing the image with a null URI when there is no URL stops a recycled holder from
			// showing the previous item's picture.
			if (!TextUtils.isEmpty(url)) {
				FrescoUtil.setImageUri(holder.image, url
						+ ImageUrlHelper.getUrlSuffixByType(6));
			} else {
				holder.image.setImageURI((Uri) null);
			}
			// The label uses suffix type 17 and is hidden when absent; visibility is reset on
			// every bind so that recycled holders stay correct.
			if(!TextUtils.isEmpty(labelUrl)){
				holder.labelImage.setVisibility(View.VISIBLE);
				FrescoUtil.setImageUri(holder.labelImage, labelUrl
						+ ImageUrlHelper.getUrlSuffixByType(17));
			} else {
				holder.labelImage.setVisibility(View.GONE);
			}
			holder.name.setText(item.getName());
			holder.subName.setText(item.getSubName());
			// 复用时先清掉上次添加的数字
			holder.saleNumLayout.removeAllViews();
			String saleNumStr = item.getSaleNum();
			// Integer.parseInt throws NumberFormatException on a non-numeric count. Counts above
			// 10000 are shown as "9999+": for example, "12345" becomes five boxes 9, 9, 9, 9, +
			// while "10000" itself stays as the five boxes 1, 0, 0, 0, 0.
			if(!TextUtils.isEmpty(saleNumStr)){
				int saleNum = Integer.parseInt(saleNumStr);
				if(saleNum>10000){
					saleNumStr = "9999+";
				}
				char[] strChars=saleNumStr.toCharArray();
		        // Each character gets its own 15dp-wide black box with white 10sp text, separated
		        // by a right margin of 3 pixels.
		        for(int j=0;j<strChars.length;j++){
		        	TextView tv=new TextView(context);
		            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
		            		UiHelper.dpToPx(context, 15), LinearLayout.LayoutParams.WRAP_CONTENT);
		            params.rightMargin=3;
		            tv.setLayoutParams(params);
		            tv.setGravity(Gravity.CENTER);
		            tv.setBackgroundColor(Color.BLACK);
		            tv.setTextSize(10);
		            tv.setTextColor(Color.WHITE);
		            tv.setText(String.valueOf(strChars[j]));
		            holder.saleNumLayout.addView(tv);
		        }
			}
			holder.newPrice.setText(FormatUtil.formatMoneyYuanOneDecimal(item.getPrice()));
			// OR-ing in the strike-through flag keeps the view's other paint flags intact.
			holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.oldPrice.setText(FormatUtil.formatMoneyYuanOneDecimal(item.getOldPrice()));
			// Both listeners capture the bound item and position, so a click acts on whatever this
			// holder showed at its latest bind.
			holder.join.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					handleItemClick(item, position);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					handleItemClick(item, position);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Looks up every view of the cell layout once at creation, so that binding only sets content.
	 */
	private class SecondKillHolder extends RecyclerView.ViewHolder {
		public TextView title;// title
		public TextView subhead;// 副标题
		public TextView more;// 更多
		public SimpleDraweeView image;// 图片
		public SimpleDraweeView labelImage;// 标签
		public TextView name;// 标题
		public TextView subName;// 右侧副标题
		public TextView newPrice;// 新现价
		public TextView oldPrice;// 旧现价
		public LinearLayout saleNumLayout;//销售数量
		public TextView join;// 去秒杀
		private RelativeLayout itemLayout;//整个Item

		public SecondKillHolder(View v) {
			super(v);
			title = (TextView) v.findViewById(R.id.new_home_common_title);
			subhead = (TextView) v.findViewById(R.id.new_home_common_subhead);
			more = (TextView) v.findViewById(R.id.new_home_common_more);
			image = (SimpleDraweeView) v.findViewById(R.id.second_kill_single_img);
			labelImage = (SimpleDraweeView) v.findViewById(R.id.second_kill_label_img);
			name = (TextView) v.findViewById(R.id.second_kill_single_name);
			subName = (TextView) v.findViewById(R.id.second_kill_single_subname);
			newPrice = (TextView) v.findViewById(R.id.second_kill_new_price);
			oldPrice = (TextView) v.findViewById(R.id.second_kill_single_old_price);
			saleNumLayout = (LinearLayout) v.findViewById(R.id.second_kill_single_sale_num);
			join = (TextView) v.findViewById(R.id.second_kill_v2_6_join);
			itemLayout = (RelativeLayout)v.findViewById(R.id.new_home_6_item_layout);
		}
	}

	/**
	 * 处理点击事件
	 * @param item
	 * @param position
	 */
	private void handleItemClick(ItemCellDetailBean item, int position) {
		// Without a jump the click is ignored entirely: unlike the other home adapters, nothing is
		// reported, logged or navigated.
		if (item.getJump() == null)
			return;
		XClickStrBean cs = new XClickStrBean();
		cs.setTabName(tabName);
		cs.setLayoutType(layoutType);
		cs.setPosition(position);
		cs.setType(ClickReporter.contentKey);
		ClickReporter.reportClick(context, cs);
		// The log message fills the new_home_event_calculate format with the tab name, the layout
		// type and the content key.
		ActionLogger.logAction(host, "home", String.valueOf(position), String.format(context
						.getResources().getString(R.string.new_home_event_calculate),
				tabName, layoutType, ClickReporter.contentKey));
		// The jump is read from the item at click time rather than captured at bind time.
		PageRouter.navigateByCode(host, item.getJump().getJumpType(),item.getJump().getJumpUri());
	}
}

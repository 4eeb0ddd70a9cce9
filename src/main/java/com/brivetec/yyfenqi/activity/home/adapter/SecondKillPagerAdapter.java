/*
 * Supplies ViewPager pages for second-kill items and reuses page views through a small pool:
 * destroyItem detaches a page and queues it, and instantiateItem takes from that queue before
 * inflating. Each page's holder is stored as the root view's tag, so a reused view is rebound
 * without new lookups. Binding resets the sale-digit boxes and label, then fills the image, label,
 * per-digit sale count, names and prices. It also wires a click that reports the tap with tab
 * name, layout type and position before routing to the item's jump target. setItems must be called
 * before the pager asks for a count.
 */
package com.brivetec.yyfenqi.activity.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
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
import com.brivetec.yyfenqi.bean.home.JumpBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.util.ClickReporter;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.ImageUrlHelper;
import com.brivetec.yyfenqi.util.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.LinkedList;
import java.util.List;

/**
 * 秒杀适配器
 */
public class SecondKillPagerAdapter extends PagerAdapter {

	/**
	 * Page views detached by destroyItem wait here to be rebound. They are appended at the end and
	 * taken from the front.
	 */
	private LinkedList<View> recycledViews;
	private List<ItemCellDetailBean> items; // 秒杀数据模型
	private Context context;
	/**
	 * Used for routing and as the source of the current Activity when building the digit
	 * TextViews.
	 */
	private Navigator activity;
	private int layoutType;
	private String tabName;

	/**
	 * Keeps the application context for click reporting and string lookup, separate from the
	 * Navigator used for routing.
	 */
	public SecondKillPagerAdapter(Navigator activity) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.recycledViews = new LinkedList<View>();
		// 点击上报用的布局类型
		this.layoutType= 7;
	}

	public void setItems(List<ItemCellDetailBean> items) {
		this.items = items;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	@Override
	public int getCount() {
		// Throws if setItems has not been called, since items starts null.
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		View rootView;
		SecondKillViewHolder viewHolder;

		// An empty pool means a fresh inflate and holder. Otherwise the pooled view's tag already
		// holds its holder.
		if (recycledViews.size() == 0) {
			rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.new_home_v2_6_second_kill_common, container, false);
			viewHolder = new SecondKillViewHolder(rootView);
			rootView.setTag(viewHolder);
		} else {
			rootView = recycledViews.removeFirst();
			viewHolder = (SecondKillViewHolder) rootView.getTag();
		}

		final ItemCellDetailBean item = items.get(position);
		// These resets run before binding because a pooled view still carries the previous page's
		// digit boxes and label visibility.
		viewHolder.saleNumLayout.removeAllViews();
		viewHolder.labelImage.setVisibility(View.GONE);
		// A null entry blanks the image, texts and click, while the resets above leave the digits
		// empty and the label hidden.
		if (item != null) {
			String imgUrl = item.getImg();
			if (!TextUtils.isEmpty(imgUrl)) {
				// The main image and the label each append a suffix from ImageUrlHelper, chosen by
				// a different type code.
				FrescoUtil.setImageUri(viewHolder.image, imgUrl + ImageUrlHelper.getUrlSuffixByType(6));
			} else {
				viewHolder.image.setImageURI((Uri) null);
			}

			String label = item.getLabel();
			if (!TextUtils.isEmpty(label)) {
				viewHolder.labelImage.setVisibility(View.VISIBLE);
				FrescoUtil.setImageUri(viewHolder.labelImage, label + ImageUrlHelper.getUrlSuffixByType(17));
			}

			String saleNum = item.getSaleNum();
			if (!TextUtils.isEmpty(saleNum)) {
				// Counts above 10000 are replaced by the literal "9999+", so "12345" becomes five
				// characters 9, 9, 9, 9, +. A non-numeric string throws NumberFormatException
				// here.
				if (Integer.parseInt(saleNum) > 10000) {
					saleNum = "9999+";
				}
				char[] strings = saleNum.toCharArray();
				// Each character gets its own box, so "9999+" yields five TextViews added in
				// order.
				for (int i = 0, len = strings.length; i<len; i++) {
					// Built from the current Activity rather than the stored application context.
					// Each box is 15dp wide with a 3px right margin and 10sp white text on black.
					TextView textView = new TextView(activity.getCurrentActivity());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							UiHelper.dpToPx(activity.getCurrentActivity(),15.0F),
							ViewGroup.LayoutParams.WRAP_CONTENT);
					params.rightMargin = 3;
					textView.setLayoutParams(params);
					textView.setGravity(Gravity.CENTER);
					textView.setBackgroundColor(Color.BLACK);
					textView.setTextSize(10);
					textView.setTextColor(Color.WHITE);
					textView.setText(String.valueOf(strings[i]));
					viewHolder.saleNumLayout.addView(textView);
				}
			}

			viewHolder.name.setText(item.getName());
			viewHolder.subName.setText(item.getSubName());
			viewHolder.price.setText(FormatUtil.formatMoneyYuanOneDecimal(item.getPrice()));
			// The strike-through flag is ORed into the existing flags, so repeating it on a reused
			// view leaves the flags unchanged.
			viewHolder.oldPrice.setPaintFlags(viewHolder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.oldPrice.setText(FormatUtil.formatMoneyYuanOneDecimal(item.getOldPrice()));
			final JumpBean jump = item.getJump();
			viewHolder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					XClickStrBean strBean = new XClickStrBean();
					strBean.setTabName(tabName);
					strBean.setLayoutType(layoutType);
					// position is the final parameter captured at instantiation and is reported as
					// the page index.
					strBean.setPosition(position);
					strBean.setType(ClickReporter.contentKey);
					// After reporting the bean, the same tab name, layout type and key are also
					// logged through ActionLogger. They are formatted with the
					// new_home_event_calculate string, and the position is passed as a string.
					ClickReporter.reportClick(context, strBean);
					//添加埋点
					ActionLogger.logAction(activity, "home", String.valueOf(position),String.format(context.getResources().getString(R.string.new_home_event_calculate), tabName, layoutType, ClickReporter.contentKey));
					// A missing jump still records the click but navigates nowhere.
					if (jump != null) {
						PageRouter.navigateByCode(activity, jump.getJumpType(), jump.getJumpUri());
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		} else {
			viewHolder.image.setImageURI((Uri) null);
			viewHolder.name.setText(null);
			viewHolder.subName.setText(null);
			viewHolder.price.setText(null);
			viewHolder.oldPrice.setText(null);
			viewHolder.layout.setOnClickListener(null);
		}
		// The page must be added to the container here, and destroyItem removes it again.
		container.addView(rootView);
		return rootView;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		// The view is pooled with its holder tag intact, so the next instantiateItem reuses the
		// cached child lookups.
		recycledViews.add(view);
	}

	private class SecondKillViewHolder {
		private RelativeLayout layout;
		private SimpleDraweeView image;
		private SimpleDraweeView labelImage;
		private LinearLayout saleNumLayout;
		private TextView name;
		private TextView subName;
		private TextView price;
		private TextView oldPrice;
		private TextView joinView;


		public SecondKillViewHolder(View view) {
			bindViews(view);
		}

		private void bindViews(View view) {
			image = (SimpleDraweeView) view.findViewById(R.id.second_kill_single_img);
			labelImage = (SimpleDraweeView) view.findViewById(R.id.second_kill_label_img);
			saleNumLayout = (LinearLayout) view.findViewById(R.id.second_kill_single_sale_num);
			name = (TextView) view.findViewById(R.id.second_kill_single_name);
			subName = (TextView) view.findViewById(R.id.second_kill_single_subname);
			price = (TextView) view.findViewById(R.id.second_kill_new_price);
			oldPrice = (TextView) view.findViewById(R.id.second_kill_single_old_price);
			joinView = (TextView) view.findViewById(R.id.second_kill_v2_6_join);
			layout = (RelativeLayout) view.findViewById(R.id.new_home_6_item_layout);
			// joinView is hidden once at lookup, and nothing in this adapter shows it again.
			joinView.setVisibility(View.GONE);
		}
	}
}

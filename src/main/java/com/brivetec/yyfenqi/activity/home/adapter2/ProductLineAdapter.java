/*
 * Binds product cells (image, name, current price and an optional struck-through old price) for a
 * home layout reported as type 8, and sends each cell click to click reporting, action logging and
 * PageRouter. The activity given to the constructor serves as the Navigator for logging and
 * navigation, and its application context is fetched on each bind for string resources. setItems
 * must come before attachment, since getItemCount reads the list without a check, and setTabName
 * provides the tab label included in each report.
 */
package com.brivetec.yyfenqi.activity.home.adapter2;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

import java.math.BigDecimal;
import java.util.List;

public class ProductLineAdapter extends RecyclerView.Adapter {
	/**
	 * Fixed template code sent in every click report and log entry from this adapter.
	 */
	private int layoutType = 8;
	private String tabName;
	private Navigator host;
	private List<ItemCellDetailBean> items;// 列表数据

	public ProductLineAdapter(Activity ac) {
		this.host = (Navigator) ac;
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
	 * viewType is ignored: every holder inflates the same product layout.
	 */
	public ProductHolder buildHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_v2_8_product_2line_item,
				parent, false);
		return new ProductHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final ProductHolder h = (ProductHolder) holder;
		ItemCellDetailBean item = items.get(position);
		// A null entry is skipped entirely, so none of the holder's views are updated for it.
		if (item != null) {
			String url = item.getImg();
			// The type-8 suffix is added only to non-empty URLs; an empty URL skips loading.
			if (!TextUtils.isEmpty(url)) {
				FrescoUtil.setImageUri(h.image, url + ImageUrlHelper.getUrlSuffixByType(8));
			}

			h.name.setText(item.getName());
			h.newPrice.setText(FormatUtil.formatMoneyYuanOneDecimal(item.getPrice()));

			final JumpBean jump = item.getJump();
			// Taken from the host so that the click listener can format the log string from
			// resources.
			final Context context = host.getApplicationContext();
			h.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					XClickStrBean cs = new XClickStrBean();
					cs.setTabName(tabName);
					cs.setLayoutType(layoutType);
					cs.setPosition(position);
					cs.setType(ClickReporter.contentKey);
					ClickReporter.reportClick(context, cs);

					ActionLogger.logAction(host, "home", String.valueOf(position), String.format(context
							.getResources().getString(R.string.new_home_event_calculate),
							tabName, layoutType, ClickReporter.contentKey));
					// Reporting and logging run even when there is no jump target; only navigation
					// depends on it.
					if (jump != null) {
						PageRouter.navigateByCode(host, jump.getJumpType(),jump.getJumpUri());
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			BigDecimal old = item.getOldPrice();
			// A missing old price hides the view. Otherwise the view is made visible again,
			// because a recycled holder may have hidden it, and the price is shown struck through.
			if (old == null) {
				h.oldPrice.setVisibility(View.GONE);
			} else {
				h.oldPrice.setVisibility(View.VISIBLE);

				String oldPrice = FormatUtil.formatMoneyYuanOneDecimal(old);
				h.oldPrice.setText(UiHelper.strikeThrough(oldPrice));
			}
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public class ProductHolder extends RecyclerView.ViewHolder {
		public SimpleDraweeView image;
		public TextView newPrice;// 新价
		public TextView oldPrice;// 旧价
		public TextView name;// 名称
		public LinearLayout itemLayout;

		public ProductHolder(View v) {
			super(v);
			image = (SimpleDraweeView) v.findViewById(R.id.new_home_8_img);
			name = (TextView) v.findViewById(R.id.new_home_8_name);
			newPrice = (TextView) v.findViewById(R.id.new_home_8_new_price);
			oldPrice = (TextView) v.findViewById(R.id.new_home_8_old_price);
			itemLayout = (LinearLayout) v.findViewById(R.id.new_home_8_item_ll);
		}
	}
}

/*
 * Binds home-page content entries to RecyclerView rows using the second commodity item layout.
 * onCreateViewHolder hands off to newViewHolder, which inflates the row and caches its child
 * views. onBindViewHolder then fills the image, name, price and an old price that is hidden when
 * absent. It also sets a row click that passes the entry's jump type and URI to PageRouter. The
 * constructor's list reference is read directly on every bind and count.
 */
package com.brivetec.yyfenqi.activity.home.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.util.FormatUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.home.HomeListBean;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigDecimal;
import java.util.List;

/**
 * 首页分类adapter
 */
public class CommodityTwoAdapter extends RecyclerView.Adapter {

	/**
	 * Cast to Navigator when a row is tapped, so a caller passing an activity that does not
	 * implement it gets a ClassCastException on click.
	 */
	Activity activity;
	List<HomeListBean.CommonsEntity.ContentEntity> items;

	public CommodityTwoAdapter(Activity activity, List<HomeListBean.CommonsEntity.ContentEntity> items) {
		this.items = items;
		this.activity = activity;
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return newViewHolder(viewGroup, i);
	}


	/**
	 * The view type i is unused, so all rows share homeactivity_item_commdity_item_two. The false
	 * argument leaves attaching the view to RecyclerView.
	 */
	public CommodityTwoViewHolder newViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homeactivity_item_commdity_item_two, viewGroup, false);
		return new CommodityTwoViewHolder(view);
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
		CommodityTwoViewHolder holder = (CommodityTwoViewHolder) viewHolder;
		// Final so the anonymous listener below captures this position's entry. Rebinding replaces
		// the listener, so recycled holders never keep a stale target.
		final HomeListBean.CommonsEntity.ContentEntity content = items.get(pos);
		// Null or empty URLs become an explicit null rather than a skipped call, so each bind
		// updates the image view.
		if (!TextUtils.isEmpty(content.getImg())) {
			FrescoUtil.setImageUri(holder.image, content.getImg());
		} else {
			FrescoUtil.setImageUri(holder.image, null);
		}
		holder.name.setText(content.getName());
		holder.price.setText(FormatUtil.formatMoneyYuanOneDecimal(content.getPrice()));

		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				PageRouter.navigateByCode((Navigator) activity, content.getJumpType(), content.getJumpUri());
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		//如果原价是空的 把原价隐藏
		BigDecimal oldPrice = content.getOldPrice();
		// Visibility is set in both branches because a recycled holder may still be hidden or
		// visible from its previous entry.
		if (oldPrice == null) {
			holder.oldPrice.setVisibility(View.GONE);
		} else {
			holder.oldPrice.setVisibility(View.VISIBLE);
			holder.oldPrice.setText(FormatUtil.formatMoneyYuanOneDecimal(oldPrice));
			// Strike-through is added to the paint's existing flags.
			holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}


	@Override
	public int getItemCount() {
		// Throws if the constructor received a null list.
		return items.size();
	}

	public class CommodityTwoViewHolder extends RecyclerView.ViewHolder {
		public SimpleDraweeView image;
		public TextView name;
		public TextView price;
		public TextView oldPrice;
		public LinearLayout itemLayout;

		public CommodityTwoViewHolder(View itemView) {
			super(itemView);
			image = (SimpleDraweeView) itemView.findViewById(R.id.commdity_img);
			name = (TextView) itemView.findViewById(R.id.commdity_name);
			price = (TextView) itemView.findViewById(R.id.commdity_pice);
			oldPrice = (TextView) itemView.findViewById(R.id.old_commdity_pice);
			// Unlike the first commodity row, the clickable container here has the id
			// homelist_item.
			itemLayout = (LinearLayout) itemView.findViewById(R.id.homelist_item);
		}
	}
}

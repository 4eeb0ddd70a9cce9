/*
 * Feeds a GridView with recharge denomination cells built from a list of BillEntity objects that
 * the caller also holds. getView reuses cells through a ViewHolder kept in the view tag. It first
 * hides the ad block, the promotion badge and the background panel, then shows only what the
 * entity's type needs: type 1 shows an ad image that routes through PageRouter when tapped, and
 * type 0 shows the name, operator and badge. Any other type leaves all three parts hidden. The
 * caller refills the shared list and calls notifyDataSetChanged to redraw.
 */
package com.brivetec.yyfenqi.activity.recharge;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.charge.ChargeGirdViewBean.BillEntity;
import com.brivetec.yyfenqi.bean.charge.JumpDTOCharge;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 充话费的面值gridview适配器
 */
class BillGridAdapter extends BaseAdapter {
	
	/**
	 * Held by reference: the fragment clears and refills this same list, so new data appears after
	 * notifyDataSetChanged without building a new adapter.
	 */
	private List<BillEntity> entities;
	/**
	 * Cast to Navigator when an ad cell is tapped, so the hosting activity has to implement that
	 * interface.
	 */
	private Activity activity;

	public BillGridAdapter(List<BillEntity> entities, Activity activity) {
		this.entities = entities;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return entities == null ? 0: entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.pay_gridview_item, null);
			holder = new ViewHolder(convertView);
			// Storing the holder in the tag lets recycled cells skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BillEntity entity = this.entities.get(position);
		// A recycled cell may still show the previous entity's ad or badge, so all three parts are
		// hidden first and each case turns on only its own.
		holder.adsView.setVisibility(View.GONE);
		holder.rightIcon.setVisibility(View.GONE);
		holder.bgLayout.setVisibility(View.GONE);
		switch (entity.getType()) {
			case 1:  //广告商品
				holder.adsView.setVisibility(View.VISIBLE);
				// Captured as final so the listener set on this bind routes to this entity's
				// target; the listener is replaced on every bind of an ad cell.
				final JumpDTOCharge jump = entity.getJumpDTO();
				FrescoUtil.setImageUri(holder.adsImage, jump.getAndroidImage());
				holder.adsView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						PageRouter.navigateWithParams((Navigator)activity, jump.getJumpType(), jump.getJumpUri(), null);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				break;
			case 0:  //正常加载商品
				holder.rightIcon.setVisibility(View.VISIBLE);
				holder.bgLayout.setVisibility(View.VISIBLE);
				holder.commodityNameView.setText(entity.getCommodityName());
				//限时优惠
				if (entity.isCampaign()) {
					holder.rightIcon.setVisibility(View.VISIBLE);
				} else {
					holder.rightIcon.setVisibility(View.GONE);
				}
				// An empty operator name draws the cell greyed (#aaaaaa text on the _g
				// background); a non-empty one shows the operator label in the blue (#00b8ff)
				// style. The fragment's click handler ignores cells with no operator.
				if (TextUtils.isEmpty(entities.get(position).getOperatorCompany())) {
					holder.operatorView.setVisibility(View.GONE);
					holder.bgLayout.setBackgroundResource(R.drawable.gridview_item_bg_g);
					holder.commodityNameView.setTextColor(Color.parseColor("#aaaaaa"));
				} else {
					holder.operatorView.setVisibility(View.VISIBLE);
					holder.operatorView.setText(entities.get(position).getOperatorCompany());
					holder.bgLayout.setBackgroundResource(R.drawable.gridview_item_bg);
					holder.commodityNameView.setTextColor(Color.parseColor("#00b8ff"));
				}
				break;
			default:
				break;
		}
		return convertView;
	}
	
	/**
	 * Caches the child views, which are looked up once for each inflated cell.
	 */
	class ViewHolder {
		
		//面额展示
		TextView commodityNameView;
		//运营商
		TextView operatorView;
		//背景layout
		LinearLayout bgLayout;
		//限时优惠标志
		ImageView rightIcon;
		//广告图片
		SimpleDraweeView adsImage;
		//广告商品外层
		View adsView;
		
		public ViewHolder(View view) {
			commodityNameView = (TextView) view.findViewById(R.id.commodityName);
			operatorView = (TextView) view.findViewById(R.id.operatorCompany);
			bgLayout = (LinearLayout) view.findViewById(R.id.lin_bg);
			rightIcon = (ImageView) view.findViewById(R.id.img_right);
			adsImage = (SimpleDraweeView) view.findViewById(R.id.ads);
			adsView = view.findViewById(R.id.ads_view);
		}
	}
}

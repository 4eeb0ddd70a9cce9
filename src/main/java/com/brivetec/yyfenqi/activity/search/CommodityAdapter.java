/*
 * Binds commodity beans into list rows and turns a row tap into navigation to the commodity detail
 * page. bindItem fills the name, the price and a thumbnail. It then installs a click listener that
 * logs the tap, stores the row position in preferences and has the host fragment open
 * CommodityDetailFragment with the sku and spu ids.
 */
package com.brivetec.yyfenqi.activity.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.common.CommodityDetailFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.CategoryListBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.HashMap;

public class CommodityAdapter extends BaseListAdapter<CategoryListBean.CommoditiesBean> {

	public BaseFragment host;

	/**
	 * host.getActivity() is read at once, so the fragment must already be attached when the
	 * adapter is built.
	 */
	public CommodityAdapter(BaseFragment host, int layoutId) {
		super(host.getActivity(), layoutId);
		this.host = host;
	}

	@Override
	protected void bindItem(ViewHolderHelper helper, final int position,
			final CategoryListBean.CommoditiesBean item) {
		TextView name = (TextView) helper.findView(R.id.commdity_name);
		TextView money = (TextView) helper.findView(R.id.commdity_money);
		ImageView img = (ImageView) helper.findView(R.id.commdity_img);
		// An empty name clears the view, so a recycled row shows no stale text.
		if(!TextUtils.isEmpty(item.getName())){
			name.setText(item.getName());
		} else {
			name.setText("");
		}
		money.setText("¥ " + item.getPrice());
		// A fixed query suffix is appended to the image URL before it is loaded into the row's
		// ImageView.
		ImageLoader.loadImage(host.getActivity(), item.getImage()+"?imageView2/1/w/200/h/200", img);
		// A new listener is set on each bind, so the captured position and item belong to the row
		// now shown, even after the view is recycled.
		helper.findView(R.id.item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The inherited context is cast to Navigator; if it is not one, the tap throws
				// ClassCastException.
				ActionLogger.logAction((Navigator)context,"cotegorylist",String.valueOf(position),"Categorylist");
				PrefsHelper.commitString(host.getActivity(),"SEARCH_HEADER_POSITION",position+"");
				HashMap<String, Serializable> params = new HashMap<String, Serializable>();
				params.put("ISSEARCH",position+"");
				params.put("skuId", item.getSkuId());
				params.put("spuId", item.getSpuId());
				params.put(CommodityDetailFragment.ACCESS_FROM_KEY, CommodityDetailFragment.ACCESS_FROM_SEARCH_KEY);
				host.startPageWithParams(CommodityDetailFragment.class, params);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
}

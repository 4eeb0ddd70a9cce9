/*
 * Shows a dialog that lists the coupons for one order and lets the user claim a coupon by tapping
 * its row. openForOrder stores the order number, fetches page 1 through CouponService and shows
 * the dialog. Pull-to-refresh resets the shared page counter, load-more advances it, and both call
 * the same loader. Each reply is merged into the coupons list, which is also handed to the
 * adapter. A successful claim updates the tapped row and then reloads everything from page 1.
 */
package com.brivetec.yyfenqi.activity.coupon;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.renbera.http.error.ApiException;
import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.list.refreshlayout.BGARefreshLayout;
import com.renbera.ui.list.refreshlayout.RefreshViewHolder;
import com.renbera.ui.view.OverscrollListView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.common.CartToast;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.Page;
import com.brivetec.yyfenqi.bean.coupon.CouponDialogBean;
import com.brivetec.yyfenqi.bean.coupon.CouponListBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.CouponService;
import com.brivetec.yyfenqi.service.DataCallback;
import com.brivetec.yyfenqi.ui.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券领取dialog
 */
@NBSInstrumented
public class CouponDialog extends BaseDialog implements View.OnClickListener,
        AdapterView.OnItemClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {
	private ImageView closeButton;
	private View rootView;
	private View noCouponView;
	private OverscrollListView listView;
	private BGARefreshLayout refreshLayout;
    private CouponDialogAdapter couponAdapter;
	/**
	 * 1-based number of the page to request next. Load-more raises it, while refresh and a
	 * successful claim set it back to 1. A failed later page lowers it again.
	 */
	private int page = 1 ;
	/**
	 * Holds every loaded page in order, so row positions from the list view index straight into
	 * it.
	 */
	private List<CouponDialogBean.VoListEntity> coupons = new ArrayList<CouponDialogBean.VoListEntity>();
	private Activity activity ;
    private String orderNo;

	public CouponDialog(Activity activity, int style) {
		super(activity, style);
		this.activity = activity ;
		initViews();
		bindListeners();
	}

	/**
	 * The views and the adapter are wired up only when getDialogView returns a view. The delegate
	 * set here routes refresh and load-more gestures back into this dialog.
	 */
	private void initViews() {
		rootView = getDialogView();
		if (rootView != null) {
			noCouponView = rootView.findViewById(R.id.coupons_no_layout);
			listView = (OverscrollListView) rootView.findViewById(R.id.commodity_detail_coupons_lv);
			closeButton = (ImageView) rootView.findViewById(R.id.dialog_close);
			refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.coupons_refresh_layout);
			
			this.couponAdapter = new CouponDialogAdapter(activity);
			listView.setAdapter(couponAdapter);
			refreshLayout.setDelegate(this);
			RefreshViewHolder refreshViewHolder = new RefreshViewHolder(activity, true);
			refreshLayout.setRefreshViewHolder(refreshViewHolder);
		}
	}

	private void bindListeners() {
		closeButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	/**
	 * orderNo must be set before loadCoupons runs, because the loader does nothing while it is
	 * null. Until this method has run, refresh gestures are therefore inert.
	 */
	public void openForOrder(String orderNo){
        this.orderNo = orderNo;
        loadCoupons();
		show();
	}

    private void loadCoupons(){
        /**优惠劵列表数据请求**/
        if(orderNo!=null){
            CouponService.getCouponDialog((Navigator) activity, page, orderNo, new DataCallback<CouponDialogBean>() {
                @Override
                public void onSuccess(CouponDialogBean data) {
                    if (data != null) {
                        // A reply for page 1 replaces the list and ends the refresh spinner. A
                        // later page is appended and ends the load-more footer.
                        if (page == 1) {
                            coupons.clear();
                            refreshLayout.endRefreshing();
                        } else {
                            refreshLayout.endLoadingMore();
                        }
                        List<CouponDialogBean.VoListEntity> couponList = data.getVoList();
                        coupons.addAll(couponList);
                        couponAdapter.setData(coupons);
                        couponAdapter.notifyDataSetChanged();
                        // A page shorter than Page.limit is taken as the last one, so load-more is
                        // switched off.
                        if (couponList.size() < Page.limit) {
                            refreshLayout.setNoMoreData();
                        }
                        refreshLayout.endRefreshing();
                        refreshLayout.setEmptyView(noCouponView);
                    }
                }
                @Override
                public boolean onError(ApiException error) {
                    // Undoes the load-more increment so the next attempt asks for the same page.
                    // For example, a failure on page 3 sets page back to 2, and the next load-more
                    // requests 3 again.
                    refreshLayout.endRefreshing();
                    if (page > 1) {
                        page--;
                        refreshLayout.endLoadingMore();
                    }
                    UiHelper.showToast(activity, error.getErrorMessage());
                    return true;
                }
            });
        }
    }

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// The counter is advanced before loading because loadCoupons reads the field.
		page += 1 ;
		loadCoupons();
		return true;
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		page = 1;
		loadCoupons();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Taps past the loaded coupons are ignored. Every exit path calls onItemClickExit, so the
		// trace enter and exit calls stay paired.
		if (position >= coupons.size()) {
			NBSEventTraceEngine.onItemClickExit();
			return;
        }
		CouponDialogBean.VoListEntity commodityCoupon = coupons.get(position);
		// Only a coupon whose id is the empty string goes on to the claim request; any other id
		// ends the click here.
		if (!commodityCoupon.getId().equals("")) {
			NBSEventTraceEngine.onItemClickExit();
			return;
		}

		//领取代金卷的回调
		CouponService.requestCoupon((Navigator) activity,"", commodityCoupon.getBatchNumber(),new AbstractDataCallback<CouponListBean>() {
					@Override
					public void onSuccess(CouponListBean result) {
						// The row captured at tap time is updated in place first; then the whole
						// list is fetched again from page 1.
						coupons.get(position).setId("");
						couponAdapter.notifyDataSetChanged();
						page = 1;
						loadCoupons();
                        CartToast.showCartToast(activity, "成功领取代金券");
					}
				});
		NBSEventTraceEngine.onItemClickExit();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.dialog_close:
			dismiss();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}

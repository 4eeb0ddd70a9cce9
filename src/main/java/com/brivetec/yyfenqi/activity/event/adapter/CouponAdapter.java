/*
 * Binds coupon entries to image grid cells and turns a tap into a coupon claim. Each cell is
 * recycled through a CouponHolder in the view tag, and the image is loaded only when the entry has
 * a URL. A tap on an entry with status 1 asks EventService.getCouponTemplate for the coupon by its
 * sequence, and a non-null result is broadcast locally to EventActivity.couponReceiverAction
 * together with the outer list row given to the constructor and this grid position. Any other
 * status shows the entry's message as a toast instead.
 */
package com.brivetec.yyfenqi.activity.event.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.event.EventActivity;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.event.CouponTemplatesBean;
import com.brivetec.yyfenqi.service.AbstractDataCallback;
import com.brivetec.yyfenqi.service.EventService;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    private List<CouponTemplatesBean.CouponsEntity> coupons;

    /**
     * Row of the outer list that hosts this grid; it is sent as LISTITEM next to the grid
     * position, so a claim from row 2, cell 5 arrives as LISTITEM 2 and GRIDITEM 5.
     */
    private int listPosition;

    public CouponAdapter(int listPosition, List<CouponTemplatesBean.CouponsEntity> coupons) {
        this.coupons = coupons;
        this.listPosition = listPosition;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        CouponHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item1_gridview_item, null);
            holder = new CouponHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponHolder) convertView.getTag();
        }

        final CouponTemplatesBean.CouponsEntity coupon = coupons.get(position);

        String img = coupon.getImg();
        // A null or empty image URL skips loading and clears the cell's image.
        if (!TextUtils.isEmpty(img)) {
            ImageLoader.loadImage(parent.getContext(), img, holder.image);
        } else {
            holder.image.setImageDrawable(null);
        }
        // Cast once per bind and captured by both the click handler and the callback; the context
        // must implement Navigator and also be an Activity for the toast branch.
        final Navigator navigator = (Navigator) parent.getContext();
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (coupon.getStatus() == 1) {
                    EventService.getCouponTemplate(navigator, coupon.getCouponSeq(),
                            new AbstractDataCallback<CouponTemplatesBean.CouponsEntity>() {
                                @Override
                                public void onSuccess(CouponTemplatesBean.CouponsEntity data) {
                                    // A null result does nothing: no broadcast is sent and the tap
                                    // is not logged, so logging happens only after a claim returns
                                    // data.
                                    if (data != null) {
                                        Intent intent = new Intent(EventActivity.couponReceiverAction);
                                        intent.putExtra("GETCOUPON", data);
                                        intent.putExtra("LISTITEM", listPosition);
                                        intent.putExtra("GRIDITEM", position);
                                        // LocalBroadcastManager delivers within this app's
                                        // process; receivers read the coupon and both positions
                                        // under the keys GETCOUPON, LISTITEM and GRIDITEM.
                                        LocalBroadcastManager.getInstance(parent.getContext()).sendBroadcast(intent);
                                        ActionLogger.logAction(navigator, "activity",
                                                String.valueOf(position), "coupon");
                                    }
                                }
                            });
                } else {
                    UiHelper.showToast((Activity) parent.getContext(), coupon.getMsg());
                }
                // Runs once the request has been issued, whether or not the callback has fired
                // yet.
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    public static class CouponHolder {
        protected ImageView image;

        public CouponHolder(View view) {
            image = (ImageView) view.findViewById(R.id.item1_gridview_item_img);
        }
    }
}

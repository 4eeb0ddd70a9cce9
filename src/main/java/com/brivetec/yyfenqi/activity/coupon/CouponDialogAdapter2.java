/*
 * Fills one couponpage_list_item row from a CouponDialogBean coupon with its amount, threshold,
 * expiry reminder and validity period texts. It then styles the row's background, title colour and
 * reminder visibility by the coupon's valid flag.
 */
package com.brivetec.yyfenqi.activity.coupon;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseActivity;
import com.brivetec.yyfenqi.bean.coupon.CouponDialogBean;

/**
 * 优惠券列表adapter
 */
public class CouponDialogAdapter2 extends BaseListAdapter<CouponDialogBean.VoListEntity>{
    public BaseActivity activity;
    public CouponDialogAdapter2(BaseActivity activity) {
        // Uses the activity's getSelf() as the context together with the row layout.
        super(activity.getSelf(), R.layout.couponpage_list_item);
        this.activity = activity;
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, final int position, CouponDialogBean.VoListEntity item) {
        TextView amount = (TextView) holder.getView(R.id.amount);//优惠券的金额
        TextView thresholdTV = (TextView) holder.getView(R.id.thresholdDesc);//优惠券使用门槛
        TextView coupon_date_limit = (TextView) holder.getView(R.id.expireReminderDesc);//优惠券到期时间
        TextView coupon_use_limit = (TextView) holder.getView(R.id.validPeriodDesc);//优惠券使用期限
        TextView coupon_title = (TextView) holder.getView(R.id.tv_yhj);
        LinearLayout item_bg = (LinearLayout) holder.getView(R.id.item_bg);

        amount.setText(item.getAmount());
        thresholdTV.setText(item.getCouponDescDto().getThresholdDesc());
        coupon_date_limit.setText(item.getCouponDescDto().getExpireReminderDesc());
        coupon_use_limit.setText(item.getCouponDescDto().getValidPeriodDesc());


            // Invalid coupons get the grey background and grey title, and the expiry reminder
            // stays visible only when its text is non-empty. Valid coupons get the plain
            // background and red title, and the reminder is always hidden, even though its text
            // was set above.
            if (!item.getValid()) {
                /**这里做灰色处理**/
                item_bg.setBackgroundResource(R.drawable.artboard_g);
                coupon_title.setTextColor(Color.parseColor("#aaaaaa"));
                if (item.getCouponDescDto().getExpireReminderDesc().equals("")) {
                    coupon_date_limit.setVisibility(View.GONE);
                } else {
                    coupon_date_limit.setVisibility(View.VISIBLE);
                }
            } else {
                item_bg.setBackgroundResource(R.drawable.artboard);
                coupon_title.setTextColor(Color.parseColor("#f55e5e"));
                coupon_date_limit.setVisibility(View.GONE);
            }


    }

}

/*
 * Fills each coupon row of a dialog list from a CouponDialogBean entry, copying amount, threshold,
 * validity and name text from the entry's description object. Optional rows (category restriction,
 * region restriction, the stace image) are shown or hidden per entry. Both branches of each check
 * set visibility, so the outcome never depends on the row's earlier state.
 */
package com.brivetec.yyfenqi.activity.coupon;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.coupon.CouponDialogBean;

public class CouponDialogAdapter extends BaseListAdapter<CouponDialogBean.VoListEntity> {

    public CouponDialogAdapter(Activity activity) {
        super(activity, R.layout.couponpage_list_item);
        this.activity = activity;
    }
    Activity activity;

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, CouponDialogBean.VoListEntity model) {

        TextView amount = holder.getView(R.id.amount);
        TextView thresholdDesc = holder.getView(R.id.thresholdDesc);
        TextView validPeriodDesc = holder.getView(R.id.validPeriodDesc);
        TextView tv_yhj = holder.getView(R.id.tv_yhj);
        TextView bootm_text = holder.getView(R.id.bootm_text);
        TextView address_text = holder.getView(R.id.address_text);

        // Appending "" makes a String, so setText treats the amount as text whatever type
        // getAmount returns.
        amount.setText(model.getAmount() + "");

        thresholdDesc.setText(model.getCouponDescDto().getThresholdDesc());
        validPeriodDesc.setText(model.getCouponDescDto().getValidPeriodDesc());
        tv_yhj.setText(model.getCouponDescDto().getNameDesc());

        String categoryRestrictionDesc = model.getCouponDescDto().getCategoryRestrictionDesc();

        // TextUtils.isEmpty is true for both null and "", so a missing restriction hides the row
        // rather than leaving it blank.
        if (TextUtils.isEmpty(categoryRestrictionDesc)) {

            bootm_text.setVisibility(View.GONE);

        } else {

            bootm_text.setVisibility(View.VISIBLE);
            bootm_text.setText(categoryRestrictionDesc);

        }

        String regionRestrictionDesc = model.getCouponDescDto().getRegionRestrictionDesc();

        if (TextUtils.isEmpty(regionRestrictionDesc)) {

            address_text.setVisibility(View.GONE);

        } else {

            address_text.setVisibility(View.VISIBLE);
            address_text.setText(regionRestrictionDesc);

        }

        ImageView stace = holder.getView(R.id.stace);
        // getId() must be non-null here; an empty id hides the stace image.
        if(model.getId().equals("")){
            stace.setVisibility(View.GONE);
        }else{
            stace.setVisibility(View.VISIBLE);
        }



        TextView expireReminderDesc = holder.getView(R.id.expireReminderDesc);
        // Unlike the restriction rows, an empty reminder only clears the text and keeps the view
        // visible; the value must be non-null for equals.
        if(model.getCouponDescDto().getExpireReminderDesc().equals("")){
            expireReminderDesc.setText("");

        }else{
            expireReminderDesc.setText(model.getCouponDescDto().getExpireReminderDesc());
        }

    }


}

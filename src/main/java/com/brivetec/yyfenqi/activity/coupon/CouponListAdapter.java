/*
 * Binds coupon entries for the three coupon list pages into the shared couponpage_list_item row.
 * The status string fixed at construction picks the look. "1" gives red accents, the artboard_gg
 * background and an expire reminder shown only when non-empty. Any other value gives grey text,
 * the artboard_g background and no reminder. Restriction rows are hidden when their text is null
 * or empty.
 */
package com.brivetec.yyfenqi.activity.coupon;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.coupon.CouponListBean;

public class CouponListAdapter extends BaseListAdapter<CouponListBean.CouponDtoPageVoEntity.VoListEntity> {
    public BaseFragment fragment;
    public String status;

    public CouponListAdapter(BaseFragment fragment, String status) {
        // fragment.getActivity() must be non-null, which holds when the pages build this adapter
        // in onActivityCreated.
        super(fragment.getActivity(), R.layout.couponpage_list_item);
        this.fragment = fragment;
        this.status = status;
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, CouponListBean.CouponDtoPageVoEntity.VoListEntity model) {

        TextView amount = holder.getView(R.id.amount);
        TextView thresholdDesc = holder.getView(R.id.thresholdDesc);
        TextView expireReminderDesc = holder.getView(R.id.expireReminderDesc);
        TextView validPeriodDesc = holder.getView(R.id.validPeriodDesc);

        TextView tv_yhj = holder.getView(R.id.tv_yhj);
        TextView bootm_text = holder.getView(R.id.bootm_text);
        TextView address_text = holder.getView(R.id.address_text);
        LinearLayout item_bg = holder.getView(R.id.item_bg);

        tv_yhj.setText(model.getCouponDescDto().getNameDesc());
        amount.setText(model.getAmount() + "");
        thresholdDesc.setText(model.getCouponDescDto().getThresholdDesc());
        // The reminder text is always set; whether it is visible is decided below by status.
        expireReminderDesc.setText(model.getCouponDescDto().getExpireReminderDesc());
        validPeriodDesc.setText(model.getCouponDescDto().getValidPeriodDesc());
        String categoryRestrictionDesc = model.getCouponDescDto().getCategoryRestrictionDesc();

        // isEmpty covers both null and "", so the row is hidden in either case.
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

        // Status "1" is the usable list; the others are shown greyed out
        if(status.equals("1")){

            item_bg.setBackgroundResource(R.drawable.artboard_gg);
            tv_yhj.setTextColor(Color.parseColor("#f55e5e"));
            expireReminderDesc.setTextColor(Color.parseColor("#f55e5e"));
            validPeriodDesc.setTextColor(Color.parseColor("#323232"));

            // Requires a non-null reminder; only an exact "" hides it.
            if (model.getCouponDescDto().getExpireReminderDesc().equals("")) {

                expireReminderDesc.setVisibility(View.GONE);

            } else {

                expireReminderDesc.setVisibility(View.VISIBLE);

            }

        }else{

            // This branch sets the same five properties as the usable one (background, three text
            // colours, reminder visibility), so no property keeps a value chosen for another
            // status.
            validPeriodDesc.setTextColor(Color.parseColor("#aaaaaa"));

            item_bg.setBackgroundResource(R.drawable.artboard_g);
            tv_yhj.setTextColor(Color.parseColor("#aaaaaa"));
            expireReminderDesc.setTextColor(Color.parseColor("#aaaaaa"));

            // Grey rows never show the reminder, even when its text is non-empty.
            expireReminderDesc.setVisibility(View.GONE);

        }

    }
}

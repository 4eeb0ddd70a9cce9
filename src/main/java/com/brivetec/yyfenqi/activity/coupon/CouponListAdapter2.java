/*
 * Renders the coupons offered when creating an order and reports taps back to the owner. Each row
 * shows the amount, the descriptions and up to three optional restriction and invalid-reason
 * lines. The row's look depends on whether the coupon is valid and whether it is selected. A tap
 * calls CouponSelectListener with the row position; the adapter changes no selection itself, so
 * the owner updates the shared list and redraws.
 */
package com.brivetec.yyfenqi.activity.coupon;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.orders.CreateOrderBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 优惠券列表adapter
 */
public class CouponListAdapter2 extends BaseAdapter {
    /**
     * Must be set before any row is tapped, because the click handler calls it directly.
     */
    private CouponSelectListener selectListener;
    public void setSelectListener(CouponSelectListener selectListener){
        this.selectListener = selectListener;
    }

    /**
     * Kept by reference, so the row count follows any change the owner makes to this same list.
     */
    private List<CreateOrderBean.CouponEntity.VoListEntity> coupons;
    public CouponListAdapter2(List<CreateOrderBean.CouponEntity.VoListEntity> coupons) {
        this.coupons = coupons;
    }
    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the coupon, so coupon lookups go through
        // the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CouponViewHolder viewHolder = null;
        // A new row is inflated and its views are looked up once, with the holder kept in the tag.
        // Reused rows fetch that holder back instead of searching again.
        if(convertView == null){
            convertView = View.inflate(parent.getContext(),R.layout.couponpage_list_item,null);
            viewHolder = new CouponViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (CouponViewHolder) convertView.getTag();
        }
        CreateOrderBean.CouponEntity.VoListEntity couponsBean = coupons.get(position);
        // Concatenating with an empty string turns the amount into text whatever its type.
        viewHolder.amountText.setText(""+couponsBean.getAmount());
        viewHolder.thresholdText.setText(couponsBean.getCouponDescDto().getThresholdDesc());
        viewHolder.expireReminderText.setText(couponsBean.getCouponDescDto().getExpireReminderDesc());
        viewHolder.validPeriodText.setText(couponsBean.getCouponDescDto().getValidPeriodDesc());
        viewHolder.nameText.setText(couponsBean.getCouponDescDto().getNameDesc());

       String categoryDesc = couponsBean.getCouponDescDto().getCategoryRestrictionDesc();
       // TextUtils.isEmpty treats null and "" alike. Each optional line sets its visibility both
       // ways, so a reused row never keeps a line from an earlier coupon.
       if(TextUtils.isEmpty(categoryDesc)){
           viewHolder.categoryText.setVisibility(View.GONE);
       }else {
           viewHolder.categoryText.setVisibility(View.VISIBLE);
           viewHolder.categoryText.setText(categoryDesc);
       }
        String regionRestrictionDesc = couponsBean.getCouponDescDto().getRegionRestrictionDesc();
        if(TextUtils.isEmpty(regionRestrictionDesc)){
            viewHolder.regionText.setVisibility(View.GONE);
        }else {
            viewHolder.regionText.setVisibility(View.VISIBLE);
             viewHolder.regionText.setText(regionRestrictionDesc);
        }
        String invalidReasonDesc = couponsBean.getCouponDescDto().getInvalidReasonDesc();
        if(TextUtils.isEmpty(invalidReasonDesc)){
            viewHolder.invalidText.setVisibility(View.GONE);
        }else {
            viewHolder.invalidText.setVisibility(View.VISIBLE);
            viewHolder.invalidText.setText(" "+invalidReasonDesc);
        }

        // Three looks: an invalid coupon is grey with no tick; a valid selected one has the plain
        // background and a visible tick; a valid unselected one uses artboard_gg with no tick.
        if (!couponsBean.isValid()) {
                /**这里做灰色处理**/
            viewHolder.itemBackground.setBackgroundResource(R.drawable.artboard_g);
            viewHolder.nameText.setTextColor(Color.parseColor("#aaaaaa"));
            viewHolder.selectedIcon.setVisibility(View.GONE);

            } else {
            viewHolder.nameText.setTextColor(Color.parseColor("#f55e5e"));
            if(couponsBean.isSelected()){
                viewHolder.itemBackground.setBackgroundResource(R.drawable.artboard);
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.selectedIcon.setVisibility(View.GONE);
                viewHolder.itemBackground.setBackgroundResource(R.drawable.artboard_gg);
            }
        }

        // The listener is set again on every bind so that the captured position always matches the
        // coupon now shown in the row.
        viewHolder.itemBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               NBSEventTraceEngine.onClickEventEnter(v, this);
               selectListener.onCouponSelected(position);
               NBSEventTraceEngine.onClickEventExit();
            }

        });
        return convertView;
    }

    /**
     * Caches the row's views. categoryText and invalidText come from the separate ids bootm_text
     * and bottom_text.
     */
    public static class CouponViewHolder{
        protected TextView amountText;//优惠券的金额
        protected TextView thresholdText;//优惠券使用门槛
        protected TextView expireReminderText;//优惠券到期时间
        protected TextView validPeriodText;//优惠券使用期限
        protected TextView nameText;//优惠券title
        protected LinearLayout itemBackground;
        protected TextView invalidText;
        protected TextView categoryText;
        protected TextView regionText;
        protected ImageView selectedIcon;

        public CouponViewHolder(final View view) {
             this.amountText = (TextView) view.findViewById(R.id.amount);
             this.thresholdText = (TextView) view.findViewById(R.id.thresholdDesc);
             this.expireReminderText = (TextView) view.findViewById(R.id.expireReminderDesc);
             this.validPeriodText= (TextView) view.findViewById(R.id.validPeriodDesc);
             this.nameText = (TextView) view.findViewById(R.id.tv_yhj);
             this.itemBackground = (LinearLayout) view.findViewById(R.id.item_bg);
             this.invalidText = (TextView) view.findViewById(R.id.bottom_text);
             this.categoryText = (TextView) view.findViewById(R.id.bootm_text);
             this.regionText = (TextView) view.findViewById(R.id.address_text);
             this.selectedIcon = (ImageView) view.findViewById(R.id.selected);
        }
    }

    public interface CouponSelectListener{
        public void onCouponSelected(int position);
    }
}

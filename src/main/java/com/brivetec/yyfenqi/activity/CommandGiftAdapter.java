/*
 * Adapts a CommandGiftBean's cipher-record list to item_red_paper rows, one row per record.
 * getView inflates a fresh row on every call without reusing convertView. It fills the amount,
 * usage condition, name and expiry from the record's coupon, and a record without a coupon gives
 * an empty row. getItem and getItemId return placeholders, so callers must read data through the
 * bean rather than the adapter.
 */
package com.brivetec.yyfenqi.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.CommandGiftBean;

public class CommandGiftAdapter extends BaseAdapter {

    private Context context;
    private CommandGiftBean gift;
    /**
     * Holds the expiry of the last row bound; it is reassigned per row and only read inside
     * getView.
     */
    private Long expireTime;

    public CommandGiftAdapter(Context context, CommandGiftBean gift) {
        this.context = context;
        this.gift = gift;
    }

    @Override
    public int getCount() {
        return gift.getCipherRecordList().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_red_paper, null);
        TextView moneyQuanTextView = (TextView) view.findViewById(R.id.money_quan);
        TextView useConditionTextView = (TextView) view.findViewById(R.id.use_condition);
        TextView activeNameTextView = (TextView) view.findViewById(R.id.active_name);
        TextView validity_time = (TextView) view.findViewById(R.id.validity_time);
        if(gift.getCipherRecordList().get(position).getCouponDto() != null){
            if (!TextUtils.isEmpty(gift.getCipherRecordList().get(position).getCouponDto().getExpireTime())) {
                // The expiry string is parsed as a long and formatted as milliseconds; a
                // non-numeric value throws NumberFormatException.
                expireTime = Long.parseLong(gift.getCipherRecordList().get(position).getCouponDto().getExpireTime());
                validity_time.setText("有效期至" + FormatUtil.formatDotDateMillis(expireTime));
            }

            String threshold = gift.getCipherRecordList().get(position).getCouponDto().getThreshold();
            moneyQuanTextView.setText(gift.getCipherRecordList().get(position).getCouponDto().getAmount());
            // An empty or "0" threshold shows the no-minimum text; for example, a threshold of
            // "100" shows 满100可用.
            if (TextUtils.isEmpty(threshold) || threshold.equals("0")) {
                useConditionTextView.setText("无门槛");
            } else {
                useConditionTextView.setText("满" + threshold + "可用");
            }

            activeNameTextView.setText(gift.getCipherRecordList().get(position).getCouponDto().getName());
        }
        return view;
    }

}

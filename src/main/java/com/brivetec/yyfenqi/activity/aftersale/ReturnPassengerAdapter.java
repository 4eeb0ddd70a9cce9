/*
 * List adapter for the passengers on a train refund. Each row shows a name and ID number and,
 * depending on the status code, either a checkbox or a status image. The adapter holds the same
 * list of bean objects as the fragment, so check flags set here are read by the fragment. Each
 * checkbox or row tap updates the bean and then reports the new state and position to the
 * registered OnPassengerCheckListener.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.aftersale.ApplyReturnTicketsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请订单退票乘客list
 */
public class ReturnPassengerAdapter extends BaseAdapter {

    /**
     * Statuses "1" and "2" are selectable, while "3" and "4" show an image instead of a checkbox.
     */
    private static final String STATUS_NOT_APPLIED = "1";
    private static final String STATUS_APPLIED = "2";
    private static final String STATUS_NOT_ALLOWED = "3";
    private static final String STATUS_RETURNED = "4"; // 已退票

    private Context context;
    /**
     * Starts empty so getCount works before any data arrives.
     */
    private List<ApplyReturnTicketsBean.PassangersBean> passengers = new ArrayList<>(); // 乘客信息
    private OnPassengerCheckListener checkListener;

    public interface OnPassengerCheckListener {
        void onPassengerCheck(boolean isCheck, int position);
    }

    public ReturnPassengerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, which is what lets the fragment see
     * check changes.
     */
    public void setPassengers(List<ApplyReturnTicketsBean.PassangersBean> passengers){
        this.passengers = passengers;
        notifyDataSetChanged();
    }

    public void setCheckListener(OnPassengerCheckListener listener){
        this.checkListener = listener;
    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public Object getItem(int position) {
        return passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Recycled rows keep their ViewHolder in the tag, so views are looked up only once per
        // row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.return_train_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ApplyReturnTicketsBean.PassangersBean passenger = passengers.get(position);
        if (passenger != null) {
            String ID = passenger.getIdCard();
            final String status = passenger.getStatus();
            String name = passenger.getName();
            holder.nameText.setText(name);
            holder.idText.setText(ID);

            // Status must not be null. For statuses "1" and "2", the bean's check flag and the
            // checkbox are reset from the status on every bind. A status outside "1" to "4"
            // changes none of the row's enabled, checkbox or image states, so a recycled row keeps
            // whatever the previous row set.
            if (status.equals(STATUS_NOT_APPLIED)) {
                passenger.setCheck(false);
                holder.itemLayout.setEnabled(true);
                holder.checkBox.setEnabled(true);
                holder.checkBox.setChecked(false);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.statusImage.setVisibility(View.GONE);
            } else if (status.equals(STATUS_APPLIED)) {
                passenger.setCheck(true);
                holder.itemLayout.setEnabled(true);
                holder.checkBox.setEnabled(true);
                holder.checkBox.setChecked(true);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.statusImage.setVisibility(View.GONE);
            } else if (status.equals(STATUS_NOT_ALLOWED)) {
                holder.itemLayout.setEnabled(false);
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setEnabled(false);
                holder.statusImage.setImageResource(R.drawable.returning_tickets);
                holder.statusImage.setVisibility(View.VISIBLE);
            } else if (status.equals(STATUS_RETURNED)) { // "已退票"
                holder.itemLayout.setEnabled(false);
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setEnabled(false);
                holder.statusImage.setImageResource(R.drawable.retuened_tickets);
                holder.statusImage.setVisibility(View.VISIBLE);
            }
        }

        // The CheckBox has already toggled itself when onClick runs, so isChecked() gives the new
        // state. A listener must be set before any tap, or the call throws.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    if (passenger != null){
                        passenger.setCheck(true);
                        checkListener.onPassengerCheck(true, position);
                    }
                } else {
                    if (passenger != null){
                        passenger.setCheck(false);
                        checkListener.onPassengerCheck(false, position);
                    }
                }
            }
        });

        // A final copy of the holder so the row click listener can reach the checkbox.
        final ViewHolder holderRef = holder;
        // A row tap toggles the checkbox by hand and reports the change. Unlike the checkbox
        // handler, it notifies the listener even when the passenger is null.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderRef.checkBox.isChecked()) {
                    holderRef.checkBox.setChecked(false);
                    if (passenger != null){
                        passenger.setCheck(false);
                    }
                    checkListener.onPassengerCheck(false, position);
                } else {
                    if (passenger != null){
                        passenger.setCheck(true);
                    }
                    holderRef.checkBox.setChecked(true);
                    checkListener.onPassengerCheck(true, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views. The item layout is also the row's click target.
     */
    private class ViewHolder {
        private TextView nameText;
        private TextView idText;
        private CheckBox checkBox;
        private ImageView statusImage;
        private RelativeLayout itemLayout;

        public ViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.name_tv);
            idText = (TextView) view.findViewById(R.id.ID_tv);
            checkBox = (CheckBox) view.findViewById(R.id.check_id);
            statusImage = (ImageView) view.findViewById(R.id.return_status_iv);
            itemLayout = (RelativeLayout) view.findViewById(R.id.return_train_item_layout);
        }
    }
}

/*
 * Lists saved recharge phone numbers, each with a delete icon, over a list that
 * ChargeOrderFragment owns. Tapping delete removes the number from ChargeHistoryService's storage
 * and from the shared list, then refreshes the view. The fragment's historyPhones is the same list
 * object, so both stay in step.
 */
package com.brivetec.yyfenqi.activity.recharge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.service.ChargeHistoryService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 历史手机号适配器
 */
public class PhoneHistoryAdapter extends BaseAdapter{
    /**
     * The same instance as the fragment's historyPhones, which loadHistory refills in place.
     */
    private List<String> phones;
    public PhoneHistoryAdapter(List<String> phones){
        this.phones = phones;
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(viewGroup.getContext(), R.layout.pop_window, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.phoneNumberView.setText(phones.get(position));
        // The listener is set again on every bind, so the position it captures matches the row a
        // recycled view now shows.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Removal from storage uses the number's value and must come before the list
                // removal by index, which drops that value.
                ChargeHistoryService.removeChargeHistory(phones.get(position));
                phones.remove(position);
                PhoneHistoryAdapter.this.notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    public static class ViewHolder{
        protected TextView phoneNumberView;
        protected ImageView deleteView;
        public ViewHolder(View view){
            phoneNumberView = (TextView)view.findViewById(R.id.his_phonenumber);
            deleteView = (ImageView)view.findViewById(R.id.del_phonenumber);
        }
    }
}

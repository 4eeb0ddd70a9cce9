/*
 * Grid adapter for the commodities of the chosen game, styled by each entity's selectable flag.
 * The list is held by reference, so the owner mutates it and calls notifyDataSetChanged.
 * Selectable items show a blue name and the sale price; other items use the grey background and
 * text, and their price is hidden.
 */
package com.brivetec.yyfenqi.activity.qqcoin.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.gamerecharge.GamereAndQqChargeBean;

import java.util.List;

public class PayCommodityAdapter extends BaseAdapter {
    private List<GamereAndQqChargeBean.GameListEntity> entities;

    public PayCommodityAdapter(List<GamereAndQqChargeBean.GameListEntity> list) {
        entities = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayCommodityHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.pay_gridview_item, null);
            holder = new PayCommodityHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PayCommodityHolder) convertView.getTag();
        }
        GamereAndQqChargeBean.GameListEntity entity = entities.get(position);
        holder.nameText.setText(entity.getCommodityName());
        // Each branch sets every styled view, because recycled rows keep whatever an earlier item
        // left on them.
        if (entity.isSelectable()) {
            holder.background.setBackgroundResource(R.drawable.gridview_item_bg);
            holder.nameText.setTextColor(Color.parseColor("#00b8ff"));
            holder.companyText.setVisibility(View.VISIBLE);
            holder.companyText.setText(entity.getSalePrice());
        } else {
            holder.background.setBackgroundResource(R.drawable.gridview_item_bg_g);
            holder.nameText.setTextColor(Color.parseColor("#aaaaaa"));
            // Hiding the price keeps a recycled row from showing the price of an earlier
            // selectable item.
            holder.companyText.setVisibility(View.GONE);
        }
        return convertView;
    }

    class PayCommodityHolder {
        TextView nameText;
        TextView companyText;
        LinearLayout background;

        public PayCommodityHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.commodityName);
            companyText = (TextView) view.findViewById(R.id.operatorCompany);
            background = (LinearLayout) view.findViewById(R.id.lin_bg);
        }
    }
}

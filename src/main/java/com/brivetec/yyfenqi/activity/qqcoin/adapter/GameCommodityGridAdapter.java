/*
 * Grid adapter for the recharge-type picker dialog that shows each item's game name. The list is
 * held by reference, and rows reuse a view holder stored in the tag.
 */
package com.brivetec.yyfenqi.activity.qqcoin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.gamerecharge.GameAndQqCommidtyBean;

import java.util.List;

public class GameCommodityGridAdapter extends BaseAdapter {
    public List<GameAndQqCommidtyBean> commodities;

    public GameCommodityGridAdapter(List<GameAndQqCommidtyBean> list) {
        commodities = list;
    }

    @Override
    public int getCount() {
        return commodities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean, so click handlers read the caller's list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommodityGridHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder is taken
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.qqstydle_gridview_item, null);
            holder = new CommodityGridHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommodityGridHolder) convertView.getTag();
        }
        String gameName = commodities.get(position).getGameName();
        holder.nameText.setText(gameName);
        return convertView;
    }

    public static class CommodityGridHolder {
        public TextView nameText;

        public CommodityGridHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.gridview_item_text);
        }
    }
}

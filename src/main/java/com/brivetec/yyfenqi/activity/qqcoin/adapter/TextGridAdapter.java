/*
 * Grid adapter that shows a list of plain strings, using the same item layout as the recharge-type
 * picker. The list is held by reference, and the view holder is kept in each row's tag.
 */
package com.brivetec.yyfenqi.activity.qqcoin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;

import java.util.List;

public class TextGridAdapter extends BaseAdapter {
    public List<String> items;
    public TextGridAdapter(List<String> list) {
        items = list;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the string, so callers read items themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextGridHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder is taken
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.qqstydle_gridview_item, null);
            holder = new TextGridHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TextGridHolder) convertView.getTag();
        }
        String text = items.get(position);
        holder.label.setText(text);
        return convertView;
    }

    public static class TextGridHolder {
        public TextView label;

        public TextGridHolder(View view) {
            label = (TextView) view.findViewById(R.id.gridview_item_text);
        }
    }
}

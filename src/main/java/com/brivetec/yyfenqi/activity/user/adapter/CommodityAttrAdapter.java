/*
 * Shows one row per attribute option of a commodity's SKU, each with a name and a FlowLayout of
 * clickable value chips. getView compares each chip's value text with spuAttrs (grey style) and
 * keyAttrs (red style). It writes red-styled values into the shared static list
 * SelectedSpecs.selected at the row's index. Clicking a chip replaces that row's entry in the list
 * and restyles the row's chips, which relies on that index already holding an entry.
 */
package com.brivetec.yyfenqi.activity.user.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.user.model.SelectedSpecs;
import com.brivetec.yyfenqi.activity.views.FlowLayout;
import com.brivetec.yyfenqi.bean.good.CommodityDetailsBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class CommodityAttrAdapter extends BaseAdapter {

    public CommodityDetailsBean commodity;
    /**
     * This list drives the row count; each entry supplies a row name and its list of values.
     */
    public List<CommodityDetailsBean.SkuEntity.SpuAttrOptEntity> attrOptions;
    /**
     * When a row is bound, values matching any entry here are drawn red and recorded in
     * SelectedSpecs.selected.
     */
    public List<CommodityDetailsBean.SkuEntity.KeyAttrsEntity> keyAttrs;
    /**
     * Values equal to any attribute value in these groups get the grey shape_g background.
     */
    List<CommodityDetailsBean.SkuEntity.SpuAttrsEntity> spuAttrs;
    public ArrayList<String> selectedValues = new ArrayList<>();

    public CommodityAttrAdapter(CommodityDetailsBean commodityDetailsBean) {
        this.commodity = commodityDetailsBean;
        attrOptions = commodityDetailsBean.getSku().getSpuAttrOpt();
        keyAttrs = commodityDetailsBean.getSku().getKeyAttrs();
        spuAttrs = commodityDetailsBean.getSku().getSpuAttrs();
    }

    @Override
    public int getCount() {
        return attrOptions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the option object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rootView = convertView;
        // A view and holder are inflated only for new rows; recycled rows reuse the holder stored
        // in the tag.
        if (rootView == null) {
            rootView = View.inflate(parent.getContext(), R.layout.commodity_listview_item, null);
            holder = new ViewHolder(rootView);
            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) rootView.getTag();
        }

        holder.nameView.setText(attrOptions.get(position).getName());

        final LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // Clearing is required because chips are rebuilt on every bind; otherwise a recycled row
        // would also keep the previous row's chips.
        holder.flowLayout.removeAllViews();
        final List<CommodityDetailsBean.SkuEntity.SpuAttrOptEntity.ValuesEntity> values = attrOptions.get(position).getValues();
        for (int i = 0; i < values.size(); i++) {
            final TextView codesView;
            codesView = (TextView) mInflater.inflate(R.layout.gridview_item, holder.flowLayout, false);
            codesView.setText(values.get(i).getValue());
            holder.flowLayout.addView(codesView);
            codesView.setTag(values.get(i).getId());

            for (int j = 0; j < spuAttrs.size(); j++) {
                List<CommodityDetailsBean.SkuEntity.SpuAttrsEntity.AttrsEntity> spuAttrsList = spuAttrs.get(j).getAttrs();
                for (int k = 0; k < spuAttrsList.size(); k++) {
                    if (spuAttrsList.get(k).getValue().equals(values.get(i).getValue())) {
                        codesView.setBackgroundResource(R.drawable.shape_g);
                    }
                }
            }

            // This pass runs after the grey pass, so a value that matches both lists ends up red.
            // If several values in one row match, the last one processed is the one left in
            // SelectedSpecs.selected.
            for (int j = 0; j < keyAttrs.size(); j++) {
                if (keyAttrs.get(j).getValue().equals(values.get(i).getValue())) {
                    codesView.setBackgroundResource(R.drawable.shape_r);
                    codesView.setTextColor(Color.parseColor("#fd646c"));
                    String s = codesView.getText().toString();
                    // For example, binding row 2 when the list holds 3 entries overwrites index 2;
                    // when it holds 2 entries, the value is appended and lands at index 2.
                    if (position < SelectedSpecs.selected.size()) {
                        SelectedSpecs.selected.set(position, s);
                    } else {
                        SelectedSpecs.selected.add(s);
                    }
                }
            }
            bindValueClick(holder, values, i, codesView, position);
        }
        return rootView;
    }

    /**
     * Child i is the chip just added for value i, because the FlowLayout was emptied before the
     * loop and chips are added in order.
     */
    private void bindValueClick(final ViewHolder holder, final List<CommodityDetailsBean.SkuEntity.SpuAttrOptEntity.ValuesEntity> values, int i, final TextView codesView, final int position) {
        final TextView valueTextView = (TextView) holder.flowLayout.getChildAt(i);
        valueTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String text = valueTextView.getText().toString();
                // Removing and then adding at the same index replaces the row's entry; the remove
                // needs the list to already hold an entry at position.
                SelectedSpecs.selected.remove(position);
                SelectedSpecs.selected.add(position, text);

                // Every chip in the row is reset to the dashed background, and chips that match
                // spuAttrs get shape_g and #aaaaaa text back. The tapped chip is made red last, so
                // its style wins.
                for (int l = 0; l < values.size(); l++) {
                    holder.flowLayout.getChildAt(l).setBackgroundResource(R.drawable.textview_bg_xuxian);
                    for (int j = 0; j < spuAttrs.size(); j++) {
                        List<CommodityDetailsBean.SkuEntity.SpuAttrsEntity.AttrsEntity> spuattrlist = spuAttrs.get(j).getAttrs();
                        for (int k = 0; k < spuattrlist.size(); k++) {
                            if (spuattrlist.get(k).getValue().equals(values.get(l).getValue())) {
                                TextView view = (TextView) holder.flowLayout.getChildAt(l);
                                view.setBackgroundResource(R.drawable.shape_g);
                                view.setTextColor(Color.parseColor("#aaaaaa"));
                            }
                        }
                    }
                }

                final TextView view = (TextView) v;
                view.setBackgroundResource(R.drawable.shape_r);
                view.setTextColor(Color.parseColor("#fd646c"));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public static class ViewHolder {
        protected FlowLayout flowLayout;
        protected TextView nameView;

        public ViewHolder(View view) {
            flowLayout = (FlowLayout) view.findViewById(R.id.commodity_item_1);
            nameView = (TextView) view.findViewById(R.id.commodity_text_1);
        }
    }
}

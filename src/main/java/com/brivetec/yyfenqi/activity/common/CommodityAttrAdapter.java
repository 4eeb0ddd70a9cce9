/*
 * Turns a commodity's SKU list into one row per attribute (color, size, spec), each row holding a
 * FlowLayout of value chips, and keeps the selection in CommodityAttrDialog.selectedAttrs
 * consistent with the SKUs that exist. setBean must run before the list is drawn: bindAttrs fills
 * the value lists, the row labels with their slots and the skuIdMap lookup table, then resets the
 * selection to the default SKU. getView greys out values that form no known combination with the
 * other two selections and highlights selected ones. A click updates the selection, resolves it to
 * a SKU id through skuIdMap and reports it to the AttrSelectListener.
 */
package com.brivetec.yyfenqi.activity.common;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.views.FlowLayout;
import com.brivetec.yyfenqi.bean.common.NewCommodityBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommodityAttrAdapter extends BaseAdapter {

    public NewCommodityBean.SkuBeanX.DefaultAttrBean defaultAttr;
    public NewCommodityBean.SkuBeanX.SpuAttributeBean spuAttribute;
    public NewCommodityBean bean;
    /**
     * Row titles taken from the SPU attribute names, one per non-empty name, so there can be fewer
     * than three rows.
     */
    public List<String> labels = new ArrayList<>();
    /**
     * Distinct non-empty values per attribute in first-seen order; bindAttrs appends to each list
     * and then replaces it with a deduplicated copy.
     */
    public List<String> colors = new ArrayList<>();
    public List<String> sizes = new ArrayList<>();
    public List<String> specs = new ArrayList<>();
    /**
     * Index-aligned with labels: entry i is the slot (0 color, 1 size, 2 spec) of row i, which is
     * also the index into selectedAttrs that the row edits.
     */
    private List<Integer> labelSlots = new ArrayList<>();

    private String title;
    private BigDecimal price;
    private AttrSelectListener attrListener;
    /**
     * Maps attribute values, alone and concatenated without a separator, to SKU ids. Example: a
     * SKU with color Red, size XL and spec 64G adds the keys Red, XL, 64G, RedXL, XL64G, Red64G
     * and RedXL64G. A later SKU sharing a key replaces the earlier id, so a single-value key
     * points at the last SKU carrying that value.
     */
    public HashMap<String, String> skuIdMap = new HashMap<>();
    public List<NewCommodityBean.SkuBeanX.SkuAttrsBean> skuAttrs;

    public CommodityAttrAdapter() {

    }

    private void bindAttrs(List<NewCommodityBean.SkuBeanX.SkuAttrsBean> skuAttrs, NewCommodityBean.SkuBeanX.SpuAttributeBean spuAttribute, NewCommodityBean.SkuBeanX.DefaultAttrBean defaultAttr) {

        String colorName = "";
        String specName = "";
        String sizeName = "";
        if (skuAttrs != null) {
            this.skuAttrs = skuAttrs;
            int size = skuAttrs.size();

            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    colorName = skuAttrs.get(i).getColor();
                    if (!TextUtils.isEmpty(colorName)) {
                        colors.add(colorName);
                    }
                }
                // distinct keeps the first occurrence of each value, so chips appear in the order
                // the SKUs list them.
                colors = distinct(colors);

                for (int i = 0; i < skuAttrs.size(); i++) {
                    sizeName = skuAttrs.get(i).getSize();
                    if (!TextUtils.isEmpty(sizeName)) {
                        sizes.add(sizeName);
                    }
                }
                sizes = distinct(sizes);

                for (int i = 0; i < skuAttrs.size(); i++) {
                    specName = skuAttrs.get(i).getSpec();
                    if (!TextUtils.isEmpty(specName)) {
                        specs.add(specName);
                    }
                }
                specs = distinct(specs);

                // Each SKU is stored under all seven key shapes so that any selection can be
                // looked up, including one with empty entries: an empty entry adds nothing to the
                // concatenation, so "" + "XL" + "" finds the XL key.
                for (int i = 0; i < skuAttrs.size(); i++) {
                    String colorName1 = skuAttrs.get(i).getColor();
                    String sizeName1 = skuAttrs.get(i).getSize();
                    String specName1 = skuAttrs.get(i).getSpec();
                    skuIdMap.put(colorName1, skuAttrs.get(i).getSkuId());
                    skuIdMap.put(sizeName1, skuAttrs.get(i).getSkuId());
                    skuIdMap.put(specName1, skuAttrs.get(i).getSkuId());
                    skuIdMap.put(colorName1 + sizeName1, skuAttrs.get(i).getSkuId());
                    skuIdMap.put(sizeName1 + specName1, skuAttrs.get(i).getSkuId());
                    skuIdMap.put(colorName1 + specName1, skuAttrs.get(i).getSkuId());
                    skuIdMap.put(colorName1 + sizeName1 + specName1, skuAttrs.get(i).getSkuId());
                }

            }
        }
        // Labels and slots are cleared together so the two lists stay index-aligned.
        if (labels.size() > 0) {
            labels.clear();
            labelSlots.clear();
        }

        if (spuAttribute != null) {
            this.spuAttribute = spuAttribute;
            colorName = spuAttribute.getColorName();
            sizeName = spuAttribute.getSizeName();
            specName = spuAttribute.getSpecName();

            // Example: with an empty color name and non-empty size and spec names, labels holds
            // those two names and labelSlots holds [1, 2], so row 0 shows sizes.
            if (!TextUtils.isEmpty(colorName)) {
                labels.add(colorName);
                labelSlots.add(0);
            }
            if (!TextUtils.isEmpty(sizeName)) {
                labels.add(sizeName);
                labelSlots.add(1);
            }
            if (!TextUtils.isEmpty(specName)) {
                labels.add(specName);
                labelSlots.add(2);
            }
        }

        if (defaultAttr != null) {
            this.defaultAttr = defaultAttr;

            // The selection is rebuilt as exactly three entries, [color, size, spec] of the
            // default SKU; getView and the click handler read indices 0 to 2 and rely on this.
            if (CommodityAttrDialog.selectedAttrs.size() > 0) {
                CommodityAttrDialog.selectedAttrs.clear();
            }
            CommodityAttrDialog.selectedAttrs.add(defaultAttr.getColor());
            CommodityAttrDialog.selectedAttrs.add(defaultAttr.getSize());
            CommodityAttrDialog.selectedAttrs.add(defaultAttr.getSpec());

        }
    }

    /**
     * Entry point for new data; a null bean is ignored, and bean.getSku() must be non-null.
     */
    public void setBean(NewCommodityBean bean) {
        if (bean != null) {
            this.bean = bean;
            bindAttrs(bean.getSku().getSkuAttrs(), bean.getSku().getSpuAttribute(), bean.getSku().getDefaultAttr());
        }
    }

    /**
     * Deduplicates by equals, keeping order, and returns a new list instead of changing src.
     */
    private List<String> distinct(List<String> src) {
        List<String> dst = new ArrayList<String>();
        for (int i = 0; i < src.size(); i++) {
            if (!dst.contains((src.get(i)))) {
                dst.add(src.get(i));
            }
        }
        return dst;
    }

    public void setAttrListener(AttrSelectListener attrListener) {
        this.attrListener = attrListener;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AttrViewHolder holder;
        if (convertView == null) {
            // Row views are inflated once and recycled through the holder, while the chips inside
            // are rebuilt on every call.
            convertView = View.inflate(parent.getContext(), R.layout.commodity_listview_item, null);
            holder = new AttrViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AttrViewHolder) convertView.getTag();
        }

        //初始化布局
        final List<String> tempList = new ArrayList<>();
        holder.nameText.setText(labels.get(position));
        final int slot = labelSlots.get(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Chips from a recycled row are removed first, or values would pile up across bindings.
        holder.flowLayout.removeAllViews();

        final List<String> list = new ArrayList<>();
        // The slot recorded for the row's label picks the value list (0 colors, 1 sizes, 2 specs),
        // as bindAttrs records it when adding labels.
        if (slot == 0) {
            list.addAll(colors);
        } else if (slot == 1) {
            list.addAll(sizes);
        } else if (slot == 2) {
            list.addAll(specs);
        }

        for (int i = 0; i < list.size(); i++) {
            //初始化TextView
            final TextView itemView = (TextView) inflater.inflate(R.layout.gridview_item, holder.flowLayout, false);
            //初始化Text内容
            itemView.setText(list.get(i));
            //添加到FlowLayout中
            holder.flowLayout.addView(itemView);
            itemView.setTag(list.get(i));
            // Default chip look; the checks below may override it with the unavailable look and
            // then with the selected look, so the last matching rule wins.
            itemView.setBackgroundResource(R.drawable.shape_g);//初始化选中图形

            // A value is available when combining it with the other two current selections gives a
            // key in skuIdMap. Example: selection [Red, "", 64G] and color value Blue looks up
            // Blue64G, present if some SKU has color Blue and spec 64G.
            if (slot == 0) {
                if (skuIdMap.get(list.get(i) + CommodityAttrDialog.selectedAttrs.get(1) + CommodityAttrDialog.selectedAttrs.get(2)) == null) {
                    itemView.setBackgroundResource(R.drawable.textview_bg_xuxian);
                    itemView.setTextColor(Color.parseColor("#ececec"));
                } else {
                    itemView.setBackgroundResource(R.drawable.shape_g);
                }
            } else if (slot == 1) {
                if (skuIdMap.get(CommodityAttrDialog.selectedAttrs.get(0) + list.get(i) + CommodityAttrDialog.selectedAttrs.get(2)) == null) {
                    itemView.setBackgroundResource(R.drawable.textview_bg_xuxian);
                    itemView.setTextColor(Color.parseColor("#ececec"));
                } else {
                    itemView.setBackgroundResource(R.drawable.shape_g);
                }
            } else if (slot == 2) {
                if (skuIdMap.get(CommodityAttrDialog.selectedAttrs.get(0) + CommodityAttrDialog.selectedAttrs.get(1) + list.get(i)) == null) {
                    itemView.setBackgroundResource(R.drawable.textview_bg_xuxian);
                    itemView.setTextColor(Color.parseColor("#ececec"));
                } else {
                    itemView.setBackgroundResource(R.drawable.shape_g);
                }
            }


            // Matching runs against all three selected entries, not only this row's slot, so a
            // value equal to a selection in another attribute is highlighted too.
            for (int j = 0; j < CommodityAttrDialog.selectedAttrs.size(); j++) {
                if (list.get(i).equals(CommodityAttrDialog.selectedAttrs.get(j))) {
                    itemView.setBackgroundResource(R.drawable.shape_r);
                    itemView.setTextColor(Color.parseColor("#fd646c"));
                }
            }


            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    tempList.clear();
                    String content = itemView.getText().toString();
                    // If the clicked value cannot combine with the other two selections, those are
                    // reset to empty so the click always keeps the new value. Example: selection
                    // [Red, XL, 64G], click size L, key RedL64G is missing, and the selection
                    // becomes ["", L, ""].
                    if (slot == 0) {
                        if (skuIdMap.get(content + CommodityAttrDialog.selectedAttrs.get(1) + CommodityAttrDialog.selectedAttrs.get(2)) == null) {
                            CommodityAttrDialog.selectedAttrs.set(1, "");
                            CommodityAttrDialog.selectedAttrs.set(2, "");
                        }
                        CommodityAttrDialog.selectedAttrs.set(slot, content);
                    } else if (slot == 1) {

                        if (skuIdMap.get(CommodityAttrDialog.selectedAttrs.get(0) + content + CommodityAttrDialog.selectedAttrs.get(2)) == null) {
                            CommodityAttrDialog.selectedAttrs.set(0, "");
                            CommodityAttrDialog.selectedAttrs.set(2, "");
                        }
                        CommodityAttrDialog.selectedAttrs.set(slot, content);
                    } else if (slot == 2) {

                        if (skuIdMap.get(CommodityAttrDialog.selectedAttrs.get(0) + CommodityAttrDialog.selectedAttrs.get(1) + content) == null) {
                            CommodityAttrDialog.selectedAttrs.set(0, "");
                            CommodityAttrDialog.selectedAttrs.set(1, "");
                        }
                        CommodityAttrDialog.selectedAttrs.set(slot, content);
                    }

                    content = "";
                    // The whole selection joined without a separator; empty entries make it fall
                    // back to a pair or single key, so ["", L, ""] resolves to the last SKU stored
                    // under L.
                    for (int i = 0; i < CommodityAttrDialog.selectedAttrs.size(); i++) {
                        content += CommodityAttrDialog.selectedAttrs.get(i);
                    }
                    if (skuIdMap.get(content) != null) {
                        CommodityAttrDialog.skuId = skuIdMap.get(content);
                    }

                    // The listener fires once for each SKU entry whose id equals the resolved one;
                    // if the selection resolves to nothing there is no callback and
                    // CommodityAttrDialog.skuId keeps its previous value.
                    for (int m = 0; m < skuAttrs.size(); m++) {
                        String skuId = skuAttrs.get(m).getSkuId();
                        if (skuId.equals(skuIdMap.get(content)) && attrListener != null) {
                            attrListener.onAttrSelected(skuId);
                        }
                    }

                    itemView.setBackgroundResource(R.drawable.shape_r);
                    itemView.setTextColor(Color.parseColor("#fd646c"));
                    // Redraws every row so the availability and highlight of the other attributes
                    // follow the new selection.
                    notifyDataSetChanged();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return convertView;
    }

    /**
     * Receives the SKU id the current selection resolves to; CommodityAttrDialog uses it to reload
     * the commodity.
     */
    public interface AttrSelectListener {
        void onAttrSelected(String skuId);
    }


    /**
     * Caches the row's chip FlowLayout and title view so recycled rows skip findViewById.
     */
    public static class AttrViewHolder {
        protected FlowLayout flowLayout;
        protected TextView nameText;

        public AttrViewHolder(View view) {
            flowLayout = (FlowLayout) view.findViewById(R.id.commodity_item_1);
            nameText = (TextView) view.findViewById(R.id.commodity_text_1);
        }
    }
}

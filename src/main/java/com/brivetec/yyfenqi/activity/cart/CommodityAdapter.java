/*
 * Builds the rows of a SKU picker: one row per named attribute group (colour, size, spec), each
 * filled with option chips in a FlowLayout. The constructor derives the distinct option lists and
 * a lookup table from option strings to SKU ids. It also seeds the static three-slot list
 * CommodityAttrDialog.selectedAttrs, which other code shares, with the default attributes. getView
 * styles options with no SKU for the other two selected values as unavailable and highlights
 * selected ones. A click updates the shared selection, resolves the SKU id, reports its image and
 * price through SkuSelectListener, and redraws every row.
 */
package com.brivetec.yyfenqi.activity.cart;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.common.CommodityAttrDialog;
import com.brivetec.yyfenqi.activity.views.FlowLayout;
import com.brivetec.yyfenqi.bean.common.CommodityBean;
import com.brivetec.yyfenqi.bean.common.CommodityBean.SkuDataEntity.DefaultAttrEntity;
import com.brivetec.yyfenqi.bean.common.CommodityBean.SkuDataEntity.SkuAttrsEntity;
import com.brivetec.yyfenqi.bean.common.CommodityBean.SkuDataEntity.SpuAttributeEntity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommodityAdapter extends BaseAdapter {
    public SpuAttributeEntity spuAttribute;
    public DefaultAttrEntity defaultAttr;
    public List<SkuAttrsEntity> skuAttrs;
    public List<String> colorOptions = new ArrayList<String>();
    public List<String> sizeOptions = new ArrayList<String>();
    public List<String> specOptions = new ArrayList<String>();
    public List<String> groupTitles = new ArrayList<String>();
    public CommodityBean bean;
    private SkuSelectListener listener;
    /**
     * Maps each option value, each pair of values and the full triple, joined with no separator,
     * to a SKU id; when several SKUs share a key, the last one in skuAttrs wins.
     */
    public HashMap<String, String> skuIdsByOption = new HashMap<String, String>();
    private BigDecimal price;
    private String imagePath;

    public CommodityAdapter(CommodityBean bean, SkuSelectListener listener) {
        // bean.getSku() must be non-null, as must the skuAttrs list, defaultAttr and the inner SKU
        // read for the starting price and image.
        initFromBean(bean, listener, bean.getSku().getSkuAttrs(), bean.getSku().getSpuAttribute(),
                bean.getSku().getDefaultAttr());
    }

    // 相当于构造方法
    private void initFromBean(CommodityBean bean, SkuSelectListener listener,
            List<SkuAttrsEntity> skuAttrs, SpuAttributeEntity spuAttribute,
            DefaultAttrEntity defaultAttr) {
        this.skuAttrs = skuAttrs;
        this.spuAttribute = spuAttribute;
        this.defaultAttr = defaultAttr;
        this.bean = bean;
        this.listener = listener;
        // Starting price and image come from the product's current SKU; clicks replace them with
        // the picked SKU's values.
        price = bean.getSku().getSku().getPrice();
        imagePath = bean.getSku().getSku().getImagePath();

        for (int i = 0; i < skuAttrs.size(); i++) {
            String colors = skuAttrs.get(i).getColor();
            String sizes = skuAttrs.get(i).getSize();
            // When the colour is "*", the size stands in for it in the first option list; for
            // example, colour "*" with size "M" contributes "M".
            if (!(colors.equals("*"))) {

                colorOptions.add(colors);
            } else {
                colorOptions.add(sizes);
            }
        }
        colorOptions = distinctOf(colorOptions);

        for (int i = 0; i < skuAttrs.size(); i++) {
            String sizes = skuAttrs.get(i).getSize();
            String specs = skuAttrs.get(i).getSpec();
            // The same fallback one level down: a size of "*" puts the spec into the second option
            // list.
            if (!(sizes.equals("*"))) {

                sizeOptions.add(sizes);
            } else {
                sizeOptions.add(specs);
            }
        }
        sizeOptions = distinctOf(sizeOptions);

        for (int i = 0; i < skuAttrs.size(); i++) {
            String specs = skuAttrs.get(i).getSpec();
            specOptions.add(specs);
        }
        specOptions = distinctOf(specOptions);

        for (int i = 0; i < skuAttrs.size(); i++) {
            String colors = skuAttrs.get(i).getColor();
            String sizes = skuAttrs.get(i).getSize();
            String specs = skuAttrs.get(i).getSpec();
            // Example: colour "Red", size "M" and spec "64G" give the keys Red, M, 64G, RedM,
            // M64G, Red64G and RedM64G. Lookups join the three selected slots, so a slot holding
            // an empty string falls back to a pair or single key: "Red" + "M" + "" finds RedM.
            skuIdsByOption.put(colors, skuAttrs.get(i).getSkuId());
            skuIdsByOption.put(sizes, skuAttrs.get(i).getSkuId());
            skuIdsByOption.put(specs, skuAttrs.get(i).getSkuId());
            skuIdsByOption.put(colors + sizes, skuAttrs.get(i).getSkuId());
            skuIdsByOption.put(sizes + specs, skuAttrs.get(i).getSkuId());
            skuIdsByOption.put(colors + specs, skuAttrs.get(i).getSkuId());
            skuIdsByOption.put(colors + sizes + specs, skuAttrs.get(i).getSkuId());
        }

        // Only groups with a non-empty name get a title, so getCount can be below three and row
        // positions must go through groupIndexOf.
        if (!(defaultAttr.getColorName().equals(""))) {
            groupTitles.add(defaultAttr.getColorName());
        }
        if (!(defaultAttr.getSizeName().equals(""))) {
            groupTitles.add(defaultAttr.getSizeName());
        }
        if (!(defaultAttr.getSpecName().equals(""))) {
            groupTitles.add(defaultAttr.getSpecName());
        }

        // Resets the shared selection to exactly three slots in colour, size, spec order. getView
        // and the click handler read indexes 0 to 2, so this must run before any row is shown.
        CommodityAttrDialog.selectedAttrs.clear();
        CommodityAttrDialog.selectedAttrs.add(defaultAttr.getColor());
        CommodityAttrDialog.selectedAttrs.add(defaultAttr.getSize());
        CommodityAttrDialog.selectedAttrs.add(defaultAttr.getSpec());
    }

    /**
     * Removes duplicates while keeping first-seen order, which fixes the chip order; it compares
     * with equals and runs in quadratic time.
     */
    private List<String> distinctOf(List<String> options) {
        List<String> result = new ArrayList<String>();
        for (String string : options) {
            if (!result.contains(string)) {
                result.add(string);
            }
        }
        return result;
    }

    /** Maps a row position to its attribute group (0 colour, 1 size, 2 spec), skipping unnamed groups. */
    private int groupIndexOf(int position) {
        // Example: names Colour, "" and Spec map position 0 to group 0 and position 1 to group 2.
        // If no named group matches, the position itself is returned.
        String[] names = {defaultAttr.getColorName(), defaultAttr.getSizeName(), defaultAttr.getSpecName()};
        int shown = 0;
        for (int i = 0; i < names.length; i++) {
            if (!names[i].equals("")) {
                if (shown == position) {
                    return i;
                }
                shown++;
            }
        }
        return position;
    }

    @Override
    public int getCount() {
        return groupTitles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not an option list; rows are built only from groupTitles and the
        // option lists.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SkuViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.commodity_listview_item, null);
            holder = new SkuViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SkuViewHolder) convertView.getTag();
        }
        final List<String> unusedList;
        unusedList = new ArrayList<String>();
        holder.titleView.setText(groupTitles.get(position));
        final int group = groupIndexOf(position);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A recycled row still holds the chips of its previous group, so they are removed before
        // new ones are added.
        holder.flowLayout.removeAllViews();
        List<String> optionSet = new ArrayList<String>();
        // The attribute group behind this row, matching the titles added above, picks the option list.
        if (group == 0) {
            optionSet.addAll(colorOptions);
        } else if (group == 1) {
            optionSet.addAll(sizeOptions);
        } else if (group == 2) {
            optionSet.addAll(specOptions);
        }
        for (int a = 0; a < optionSet.size(); a++) {
            final TextView optionView = (TextView) inflater.inflate(R.layout.gridview_item,
                    holder.flowLayout, false);
            optionView.setText(optionSet.get(a));
            holder.flowLayout.addView(optionView);
            optionView.setTag(optionSet.get(a)); // 标签
            optionView.setBackgroundResource(R.drawable.shape_g);
            // Each chip is checked against the other two selected slots. With slots [Red, M, 64G],
            // the size chip L is available only if RedL64G is a key. A missing key gives the
            // unavailable background and text colour.
            if (group == 0) {
                if (skuIdsByOption
                        .get(optionSet.get(a) + CommodityAttrDialog.selectedAttrs.get(1)
                                + CommodityAttrDialog.selectedAttrs.get(2)) == null) {
                    optionView.setBackgroundResource(R.drawable.textview_bg_xuxian);
                    optionView.setTextColor(Color.parseColor("#ececec"));
                } else {
                    optionView.setBackgroundResource(R.drawable.shape_g);
                }
            } else if (group == 1) {
                if (skuIdsByOption
                        .get(CommodityAttrDialog.selectedAttrs.get(0) + optionSet.get(a)
                                + CommodityAttrDialog.selectedAttrs.get(2)) == null) {
                    optionView.setBackgroundResource(R.drawable.textview_bg_xuxian);
                    optionView.setTextColor(Color.parseColor("#ececec"));
                } else {
                    optionView.setBackgroundResource(R.drawable.shape_g);
                }
            } else if (group == 2) {
                if (skuIdsByOption
                        .get(CommodityAttrDialog.selectedAttrs.get(0) + CommodityAttrDialog.selectedAttrs.get(1)
                                + optionSet.get(a)) == null) {
                    optionView.setBackgroundResource(R.drawable.textview_bg_xuxian);
                    optionView.setTextColor(Color.parseColor("#ececec"));
                } else {
                    optionView.setBackgroundResource(R.drawable.shape_g);
                }
            }

            // A chip equal to any selected slot is highlighted over the availability styling. The
            // comparison covers all three slots, so a value that appears in two groups is
            // highlighted in both.
            for (int i = 0; i < CommodityAttrDialog.selectedAttrs.size(); i++) {
                if (optionSet.get(a).equals(CommodityAttrDialog.selectedAttrs.get(i))) {
                    optionView.setBackgroundResource(R.drawable.shape_r);
                    optionView.setTextColor(Color.parseColor("#fd646c"));
                }
            }
            optionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    unusedList.clear();
                    String selectedOption = optionView.getText().toString();
                    // If the picked value has no SKU with the other two selections, those two
                    // slots are cleared so the pick stands alone and the key falls back to a
                    // shorter combination.
                    if (group == 0) {
                        if (skuIdsByOption.get(selectedOption + CommodityAttrDialog.selectedAttrs.get(1)
                                + CommodityAttrDialog.selectedAttrs.get(2)) == null) {
                            CommodityAttrDialog.selectedAttrs.set(1, "");
                            CommodityAttrDialog.selectedAttrs.set(2, "");
                        }
                        CommodityAttrDialog.selectedAttrs.set(group, selectedOption);
                    } else if (group == 1) {
                        if (skuIdsByOption.get(CommodityAttrDialog.selectedAttrs.get(0) + selectedOption
                                + CommodityAttrDialog.selectedAttrs.get(2)) == null) {
                            CommodityAttrDialog.selectedAttrs.set(0, "");
                            CommodityAttrDialog.selectedAttrs.set(2, "");
                        }
                        CommodityAttrDialog.selectedAttrs.set(group, selectedOption);
                    } else if (group == 2) {
                        if (skuIdsByOption.get(CommodityAttrDialog.selectedAttrs.get(0)
                                + CommodityAttrDialog.selectedAttrs.get(1) + selectedOption) == null) {
                            CommodityAttrDialog.selectedAttrs.set(0, "");
                            CommodityAttrDialog.selectedAttrs.set(1, "");
                        }
                        CommodityAttrDialog.selectedAttrs.set(group, selectedOption);
                    }

                    // Joins the three slots in order to form the lookup key; for example, Red, ""
                    // and 64G give Red64G.
                    String skuIdKey = "";
                    for (int i = 0; i < CommodityAttrDialog.selectedAttrs.size(); i++) {
                        skuIdKey += CommodityAttrDialog.selectedAttrs.get(i);
                    }

                    // CommodityAttrDialog.skuId keeps its old value when the combination has no
                    // SKU id.
                    if (skuIdsByOption.get(skuIdKey) != null) {
                        CommodityAttrDialog.skuId = skuIdsByOption.get(skuIdKey);
                    }
                    // Every SKU whose id equals the looked-up id updates price and image and
                    // notifies the listener; when the key has no SKU id, nothing is reported.
                    for (int j = 0; j < skuAttrs.size(); j++) {
                        if (skuAttrs.get(j).getSkuId().equals(skuIdsByOption.get(skuIdKey))) {
                            price = skuAttrs.get(j).getPrice();
                            imagePath = skuAttrs.get(j).getImagePath();
                            String SkuId = skuAttrs.get(j).getSkuId();
                            listener.onSkuChanged(imagePath, price, SkuId);
                        }
                    }
                    optionView.setBackgroundResource(R.drawable.shape_r);
                    optionView.setTextColor(Color.parseColor("#fd646c"));

                    // Rebuilds every row so the other groups' availability and highlights follow
                    // the new selection.
                    notifyDataSetChanged(); // 刷新列表
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        return convertView;
    }

    /**
     * Caches a row's chip container and title so recycled rows skip findViewById.
     */
    public static class SkuViewHolder {
        protected FlowLayout flowLayout;
        protected TextView titleView;

        public SkuViewHolder(View v) {
            flowLayout = (FlowLayout) v.findViewById(R.id.commodity_item_1);
            titleView = (TextView) v.findViewById(R.id.commodity_text_1);
        }
    }

    /**
     * Receives the image path, price and SKU id each time a click resolves to a known SKU.
     */
    public interface SkuSelectListener {

        void onSkuChanged(String imagePath, BigDecimal price, String skuId);
    }
}

/*
 * Shows the marketing-activity rows of a commodity in a list, each with an optional label and
 * arrow icon, an optional description and a click that can open a link. Rows reuse inflated views
 * through a view holder kept in the view's tag. A click first opens the row's URL when one is
 * present and then notifies the optional click listener. The list and listener are supplied by
 * setters after construction, and the list has to be set before the adapter is asked for its
 * count.
 */
package com.brivetec.yyfenqi.activity.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.ui.helper.UiHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.bean.common.NewCommodityBean;

import java.util.List;

/**
 * Rows are drawn from the list passed to setMarketActivities; the adapter keeps no copy of its
 * own.
 */
public class MarketActivityAdapter extends BaseAdapter {

    private List<NewCommodityBean.MarketActivityBean> marketActivities;
    private LayoutInflater inflater;
    private MarketActivityClickListener clickListener;
    private Context context;

    /**
     * The context is also used to open links, where it is cast to Activity, so an Activity has to
     * be passed.
     */
    public MarketActivityAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setClickListener(MarketActivityClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMarketActivities(List<NewCommodityBean.MarketActivityBean> marketActivities) {
        this.marketActivities = marketActivities;
    }

    @Override
    public int getCount() {
        return marketActivities.size();
    }

    @Override
    public Object getItem(int position) {
        return marketActivities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so an id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarketActivityViewHolder marketActivityViewHolder = null;
        // A new row is inflated only when no recycled view is given; the holder stored in the tag
        // lets later calls skip the findViewById lookups.
        if (convertView == null) {
            // Inflated with no parent, so the item layout's root layout parameters are not applied
            // from a parent here.
            convertView = inflater.inflate(R.layout.sale_dialog_item_layout, null);
            marketActivityViewHolder = new MarketActivityViewHolder();
            marketActivityViewHolder.labelView = (TextView) convertView.findViewById(R.id.commodity_detail_sale_item_label);
            marketActivityViewHolder.descView = (TextView) convertView.findViewById(R.id.commodity_detail_sale_item_dis);
            marketActivityViewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.commodity_detail_sale_item_layout);
            marketActivityViewHolder.allowIcon = (ImageView) convertView.findViewById(R.id.sale_allow);
            convertView.setTag(marketActivityViewHolder);
        } else {
            marketActivityViewHolder = (MarketActivityViewHolder) convertView.getTag();
        }
        final NewCommodityBean.MarketActivityBean marketActivity = marketActivities.get(position);
        // A null entry leaves the row as it was inflated or recycled, including any click listener
        // from an earlier row.
        if (marketActivity != null) {
            String label = marketActivity.getLabelTitle();
            // Views are shown for a present label or description, and hidden for an empty one.
            if (!TextUtils.isEmpty(label)) {
                // Visibility is set in both branches because a recycled row may arrive hidden from
                // the previous row it showed.
                marketActivityViewHolder.labelView.setVisibility(View.VISIBLE);
                marketActivityViewHolder.labelView.setText(label);
                marketActivityViewHolder.allowIcon.setVisibility(View.VISIBLE);
            } else {
                marketActivityViewHolder.labelView.setText("");
                marketActivityViewHolder.labelView.setVisibility(View.GONE);
                marketActivityViewHolder.allowIcon.setVisibility(View.GONE);
            }
            String desc = marketActivity.getDescription();
            if (!TextUtils.isEmpty(desc)) {
                marketActivityViewHolder.descView.setVisibility(View.VISIBLE);
                marketActivityViewHolder.descView.setText(desc);
            } else {
                marketActivityViewHolder.descView.setText("");
                marketActivityViewHolder.descView.setVisibility(View.GONE);
            }
            final String url = marketActivity.getUrl();
            // A new listener replaces the old one on every bind, so a recycled row always acts on
            // the URL of its current entry.
            marketActivityViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(url)) {
                        UiHelper.openUrl((Activity) context, url);
                    }
                    // The listener is notified even when the URL is empty and nothing was opened.
                    if (clickListener != null) {
                        clickListener.onItemClick();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the four views of one row so a recycled row can be rebound without looking them up
     * again.
     */
    public final class MarketActivityViewHolder {

        public TextView labelView;
        public TextView descView;
        public RelativeLayout itemLayout;
        public ImageView allowIcon;

    }

    /**
     * Lets the owner react after a row is clicked, for example to close the surrounding dialog.
     */
    public interface MarketActivityClickListener {

        void onItemClick();

    }

}

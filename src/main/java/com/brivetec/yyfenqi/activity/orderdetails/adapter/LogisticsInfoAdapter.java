/*
 * Fills one DeliveryItem per row of a vertical logistics timeline. Each row shows the message time
 * and content beside an icon with connecting lines above and below it. The first row is styled as
 * the current state and the last row closes the line at its bottom end.
 */
package com.brivetec.yyfenqi.activity.orderdetails.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.orders.DeliveryItem;

public class LogisticsInfoAdapter extends BaseListAdapter<DeliveryItem> {
    BaseFragment fragment;

    public LogisticsInfoAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.item_logistics_infos);
        this.fragment = fragment;
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, DeliveryItem item) {
        View icon_top_line = holder.getView(R.id.icon_top_line);
        ImageView state_icon = holder.getView(R.id.iv_route_icon);
        View icon_bottom_line = holder.getView(R.id.icon_bottom_line);

        View top_empty = holder.getView(R.id.top_empty);
        TextView tv_info = holder.getView(R.id.tv_route_info);
        // The first row gets extra top spacing and dark text, and every other row gets grey text
        // with no spacing.
        if (position == 0) {
            top_empty.setVisibility(View.VISIBLE);
            tv_info.setTextColor(Color.parseColor("#323232"));
        } else {
            tv_info.setTextColor(Color.parseColor("#aaaaaa"));
            top_empty.setVisibility(View.GONE);
        }

        String time = item.getMsgTime();
        String info = item.getContent();
        int size = getCount();
        // Both lines and the historical icon are reset first, so each row starts from the same
        // state before the special cases below.
        icon_top_line.setVisibility(View.VISIBLE);
        state_icon.setImageResource(R.drawable.logistics_historical_state);
        icon_bottom_line.setVisibility(View.VISIBLE);
        // The first row hides its top line and uses the current-state icon, and the last row hides
        // its bottom line. With a single item only the first branch runs, so that row keeps its
        // bottom line visible.
        if (position == 0) {
            icon_top_line.setVisibility(View.INVISIBLE);
            state_icon.setImageResource(R.drawable.logistics_current_state);
        } else if (position == size - 1) {
            icon_bottom_line.setVisibility(View.INVISIBLE);
        }
        holder.setText(R.id.tv_route_time, time);
        holder.setText(R.id.tv_route_info, info);
    }
}

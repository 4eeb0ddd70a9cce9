/*
 * Renders one step of an after-sale progress timeline per row: the step description, its time and
 * the person who handled it. The icon and the connector lines above and below it are reset on
 * every bind and then adjusted by position. The first row gets the current-state icon and no line
 * above it, and the last row, found through getCount, has no line below it.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.aftersale.ProgressListBean;

public class ProgressInfoAdapter extends BaseListAdapter<ProgressListBean.ProgressBean> {

    BaseFragment fragment;

    public ProgressInfoAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.item_progress_list_info);
        this.fragment = fragment;
    }

    @Override
    protected void bindItem(ViewHolderHelper helper, int position, ProgressListBean.ProgressBean item) {
        View icon_top_line = helper.getView(R.id.icon_top_line);
        ImageView routeIcon = (ImageView) helper.getView(R.id.iv_route_icon);
        View icon_bottom_line = helper.getView(R.id.icon_bottom_line);
        View top_empty = helper.getView(R.id.top_empty);
        TextView routeInfo = (TextView) helper.getView(R.id.tv_route_info);
        TextView routeTime = (TextView) helper.getView(R.id.tv_route_time);
        TextView person_id = (TextView) helper.getView(R.id.person_id);

        // Only the first row shows the top spacer; both branches set the same text colour.
        if (position == 0) {
            top_empty.setVisibility(View.VISIBLE);
            routeInfo.setTextColor(Color.parseColor("#323232"));
        } else {
            routeInfo.setTextColor(Color.parseColor("#323232"));
            top_empty.setVisibility(View.GONE);
        }

        String time = item.getTime();
        String currentStation = item.getDesc();
        String person = item.getOp();

        int count = getCount();
        // The defaults are reset before the position checks because row views are reused; without
        // the reset, a recycled first or last row would keep its hidden line. In a three-row list,
        // row 0 hides its top line, row 2 hides its bottom line and row 1 keeps both. With a
        // single row only the position-0 branch runs, so its bottom line stays visible.
        icon_top_line.setVisibility(View.VISIBLE);
        // 默认图标和段落、终点图标
        routeIcon.setImageResource(R.drawable.logistics_historical_state);
        icon_bottom_line.setVisibility(View.VISIBLE);
        if (position == 0) {
            // 起点
            icon_top_line.setVisibility(View.INVISIBLE);
            routeIcon.setImageResource(R.drawable.logistics_current_state);
        } else if (position == (count - 1)) {
            // 终点
            icon_bottom_line.setVisibility(View.INVISIBLE);
        }
        routeTime.setText(time);
        person_id.setText("经办人："+person);
        routeInfo.setText(currentStation);
    }
}

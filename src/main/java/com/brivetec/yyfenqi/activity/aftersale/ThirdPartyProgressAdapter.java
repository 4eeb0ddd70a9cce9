/*
 * Binds each progress entry to one row of a vertical timeline in the progress list. bindItem draws
 * the connector lines and icon from the row's position and the item count, and writes the
 * description, time and operator. It also shows optional extra lines from the entry's
 * ExInfoDtoBean: up to three coloured notes and a customer-service phone that opens the dialer
 * when tapped. Rows are recycled, so each bind sets the visibility of every view it touches.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.aftersale.ThirdPartyProgressBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ThirdPartyProgressAdapter extends BaseListAdapter<ThirdPartyProgressBean.ProgressBean> {

    /**
     * Takes its context from the fragment's activity, so it has to be built after the fragment is
     * attached. ProgressActivity.setupList does this from onActivityCreated.
     */
    public ThirdPartyProgressAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.third_item_progress_list);
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position,final ThirdPartyProgressBean.ProgressBean bean) {
        final View icon_top_line = holder.findView(R.id.icon_top_line);
        ImageView icon_Image = (ImageView) holder.findView(R.id.iv_route_icon);
        View icon_bottom_line = holder.findView(R.id.icon_bottom_line);

        View topEmptyView = holder.findView(R.id.top_empty);
        TextView tv_route_info = (TextView) holder.findView(R.id.tv_route_info);
        TextView tv_route_time = (TextView) holder.findView(R.id.tv_route_time);

        TextView person_id = (TextView) holder.findView(R.id.person_id);

        TextView adress_red = (TextView) holder.findView(R.id.adress_red);
        TextView phone_red = (TextView) holder.findView(R.id.phone_red);
        TextView notice_red = (TextView) holder.findView(R.id.notice_red);

        TextView service_blue = (TextView) holder.findView(R.id.service_blue);
        LinearLayout service_blue_layout = (LinearLayout) holder.findView(R.id.service_blue_layout);

        // Only the first row shows the top spacer. The info text gets the same colour on every
        // row.
        if(position == 0){
            topEmptyView.setVisibility(View.VISIBLE);
            tv_route_info.setTextColor(Color.parseColor("#323232"));
        }else {
            tv_route_info.setTextColor(Color.parseColor("#323232"));
            topEmptyView.setVisibility(View.GONE);
        }
        int size = getCount();
        // Lines and icon are reset first because recycled rows keep the previous item's state.
        icon_top_line.setVisibility(View.VISIBLE);
        icon_Image.setImageResource(R.drawable.progress);
        icon_bottom_line.setVisibility(View.VISIBLE);
        // With 3 items, row 0 hides its top line and uses the current-state icon, row 1 shows both
        // lines, and row 2 hides its bottom line. With 1 item both lines are hidden and the row
        // gets the current-state icon.
        if (size == 1) {
            icon_top_line.setVisibility(View.INVISIBLE);
            icon_bottom_line.setVisibility(View.INVISIBLE);
        }
        if (position == 0) {
            icon_top_line.setVisibility(View.INVISIBLE);
            icon_Image.setImageResource(R.drawable.logistics_current_state);
        }else if (position == size - 1) {
            icon_bottom_line.setVisibility(View.INVISIBLE);
        }

        String route_info = bean.getDesc();
        final String route_time = bean.getOpTime();
        String route_person = bean.getOperator();
        tv_route_info.setText(route_info);

        ThirdPartyProgressBean.ProgressBean.ExInfoDtoBean exInfoDto = bean.getExInfoDto();
        // Each optional line is shown only for non-empty text and hidden otherwise. A missing
        // ExInfoDtoBean hides all four.
        if(exInfoDto != null){
            String adress = exInfoDto.getColorDesc1();
            if(!TextUtils.isEmpty(adress)){
                adress_red.setVisibility(View.VISIBLE);;
                adress_red.setText(adress);
            }else {
                adress_red.setVisibility(View.GONE);
            }

            String color2 = exInfoDto.getColorDesc2();
            if(!TextUtils.isEmpty(color2)){
                phone_red.setVisibility(View.VISIBLE);;
                phone_red.setText(color2);
            }else {
                phone_red.setVisibility(View.GONE);
            }

            String color3 = exInfoDto.getColorDesc3();
            if(!TextUtils.isEmpty(color3)){
                notice_red.setVisibility(View.VISIBLE);;
                notice_red.setText(color3);
            }else {
                notice_red.setVisibility(View.GONE);
            }

            final String telephone = exInfoDto.getCsTelephone();
            if(!TextUtils.isEmpty(telephone)){
                service_blue_layout.setVisibility(View.VISIBLE);;
                service_blue.setText(telephone);
                // A new listener is set on every bind, so a tap always dials the number of the
                // item the row shows now.
                service_blue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        //调用系统自带拨打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
                        context.startActivity(intent);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }else {
                service_blue_layout.setVisibility(View.GONE);
            }

        }else {
            adress_red.setVisibility(View.GONE);
            phone_red.setVisibility(View.GONE);
            notice_red.setVisibility(View.GONE);
            service_blue_layout.setVisibility(View.GONE);
        }
        tv_route_time.setText(route_time);
        // A null operator is printed as "经办人：null" through string concatenation.
        person_id.setText("经办人：" + route_person);
    }
}

package com.brivetec.yyfenqi.activity.message.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.message.AccountMessageFragment;
import com.brivetec.yyfenqi.activity.message.OrderHelperFragment;
import com.brivetec.yyfenqi.activity.message.SystemMessageFragment;
import com.brivetec.yyfenqi.activity.message.WelfareNoticeFragment;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.meaasge.MyMessageBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MyMessageAdapter extends BaseListAdapter<MyMessageBean.MessageBean> {
    private BaseFragment fragment;

    public MyMessageAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.item_message_centre);
        this.fragment = fragment;
    }

    @Override
    protected void bindItem(final ViewHolderHelper holder, final int position, final MyMessageBean.MessageBean item) {
        ImageView mImageView = (ImageView) holder.getView(R.id.order_helper_image);
        TextView mTitleTv = holder.getTextView(R.id.message_name);
        TextView mMessageTime = holder.getTextView(R.id.message_time);
        TextView mMessageContent = holder.getTextView(R.id.mesaage_context);
        final View mRedPoint = holder.getView(R.id.message_red_point);
        View mLine = holder.getView(R.id.messafe_line);
        LinearLayout mLayout = (LinearLayout) holder.getView(R.id.message_item_layout);

        if (position == 0) {
            mImageView.setImageResource(R.drawable.mesage_order_helper);
            mTitleTv.setText("订单助手");
        } else if (position == 1) {
            mImageView.setImageResource(R.drawable.message_system_msg);
            mTitleTv.setText("系统通知");
        } else if (position == 2) {
            mImageView.setImageResource(R.drawable.message_yyzk_msg);
            mTitleTv.setText("有用福利");
        } else if (position == 3) {
            mImageView.setImageResource(R.drawable.message_my_accont);
            mTitleTv.setText("账户消息");
            mLine.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(item.getReadStatus()) && (item.getReadStatus().equals("0"))) {
            mRedPoint.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(item.getCreateTime())) {
            if (FormatUtil.getTodayStartMillis().equals(FormatUtil.getDayStartMillis(Long.parseLong(item.getCreateTime())))) {
                mMessageTime.setText(FormatUtil.formatHourMinuteMillis(Long.parseLong(item.getCreateTime())));
            } else {
                mMessageTime.setText(FormatUtil.formatDotDateMillis(Long.parseLong(item.getCreateTime())));
            }
        }
        mMessageContent.setText(item.getContent());

        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mRedPoint.setVisibility(View.GONE);
                if (position == 0) {
                    fragment.openPage(OrderHelperFragment.class);
                } else if (position == 1) {
                    fragment.openPage(SystemMessageFragment.class);
                } else if (position == 2) {
                    fragment.openPage(WelfareNoticeFragment.class);
                } else if (position == 3) {
                    fragment.openPage(AccountMessageFragment.class);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


}

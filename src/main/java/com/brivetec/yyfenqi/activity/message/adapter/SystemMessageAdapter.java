/*
 * Binds system notice rows, showing title, content and a time label that is the hour and minute
 * for today or a dotted date for other days. A tap opens the row's URL when one is present.
 */
package com.brivetec.yyfenqi.activity.message.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.SystemMessageBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class SystemMessageAdapter extends BaseListAdapter<SystemMessageBean.ListBean> {

    private BaseFragment fragment;

    public SystemMessageAdapter(BaseFragment fragment) {
        // Reuses the account message row layout, which is expected to also contain the
        // system_layout view looked up below.
        super(fragment.getActivity(), R.layout.item_account_message);
        this.fragment = fragment;
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, final SystemMessageBean.ListBean item) {
        TextView mTitleTv = holder.getTextView(R.id.activies_title);
        TextView mContentTv = holder.getTextView(R.id.action_content);
        TextView mTimeTv = holder.getTextView(R.id.action_time);
        RelativeLayout mSystemLayto = (RelativeLayout) holder.getView(R.id.system_layout);

        //格式化时间
        if (FormatUtil.getTodayStartMillis().equals(FormatUtil.getDayStartMillis(Long.parseLong(item.getCreateTime())))) {
            mTimeTv.setText(FormatUtil.formatHourMinuteMillis(Long.parseLong(item.getCreateTime())));
        } else {
            mTimeTv.setText(FormatUtil.formatDotDateMillis(Long.parseLong(item.getCreateTime())));
        }

        mTitleTv.setText(item.getTitle());
        mContentTv.setText(item.getContent());

        mSystemLayto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // An empty or null URL makes the tap do nothing apart from the surrounding enter
                // and exit calls.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    UiHelper.openUrl(fragment.getActivity(), item.getUrl());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}

/*
 * Binds account message rows, showing each one's title and content and a time label whose format
 * depends on whether the message was created today.
 */
package com.brivetec.yyfenqi.activity.message.adapter;

import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.renbera.util.FormatUtil;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.AccountMessageBean;

public class AccountMessageAdapter extends BaseListAdapter<AccountMessageBean.ListBean> {


    public AccountMessageAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.item_account_message);
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, final AccountMessageBean.ListBean item) {
        TextView mTitleTv = holder.getTextView(R.id.activies_title);
        TextView mContentTv = holder.getTextView(R.id.action_content);
        TextView mTimeTv = holder.getTextView(R.id.action_time);
        //格式化时间
        if (FormatUtil.getTodayStartMillis().equals(FormatUtil.getDayStartMillis(Long.parseLong(item.getCreateTime())))) {
            mTimeTv.setText(FormatUtil.formatHourMinuteMillis(Long.parseLong(item.getCreateTime())));
        } else {
            mTimeTv.setText(FormatUtil.formatDotDateMillis(Long.parseLong(item.getCreateTime())));
        }
        mTitleTv.setText(item.getTitle());
        mContentTv.setText(item.getContent());
    }
}

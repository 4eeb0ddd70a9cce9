/*
 * Binds welfare notice rows and lets taps open the linked activity while it is still running.
 * endStatus "1" marks an ended activity: it shows the ended label, greys out the texts and
 * disables navigation. Whether an image URL is present decides the row's shape. With an image, the
 * picture block and content are shown; without one, both are hidden and the content text moves
 * into the button instead.
 */
package com.brivetec.yyfenqi.activity.message.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.renbera.util.FormatUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.WelfareNoticeBean;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class WelfareNoticeAdapter extends BaseListAdapter<WelfareNoticeBean.ListBean> {

    private BaseFragment fragment;

    public WelfareNoticeAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.item_welfare_notice);
        this.fragment = fragment;
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, final WelfareNoticeBean.ListBean item) {
        TextView mTitleTv = holder.getTextView(R.id.welfare_title);
        TextView mContentTv = holder.getTextView(R.id.welfare_content);
        TextView mTimeTv = holder.getTextView(R.id.welfare_time);
        TextView mIsOver = holder.getTextView(R.id.welfare_is_over);
        SimpleDraweeView mImageView = (SimpleDraweeView) holder.getView(R.id.welfare_image);
        LinearLayout mGoToActites = (LinearLayout) holder.getView(R.id.go_to_actites);
        TextView mLookButton = holder.getTextView(R.id.look_bnt);
        RelativeLayout mImageReLayout = (RelativeLayout) holder.getView(R.id.image_layout);

        //格式化时间
        if (FormatUtil.getTodayStartMillis().equals(FormatUtil.getDayStartMillis(Long.parseLong(item.getCreateTime())))) {
            mTimeTv.setText(FormatUtil.formatHourMinuteMillis(Long.parseLong(item.getCreateTime())));
        } else {
            mTimeTv.setText(FormatUtil.formatDotDateMillis(Long.parseLong(item.getCreateTime())));
        }

        mTitleTv.setText(item.getTitle());
        mContentTv.setText(item.getContent());
        //活动结束
        if (item.getEndStatus().equals("1")) {
            mIsOver.setVisibility(View.VISIBLE);
            mTitleTv.setTextColor(Color.parseColor("#AAAAAA"));
            mContentTv.setTextColor(Color.parseColor("#AAAAAA"));
            mLookButton.setTextColor(Color.parseColor("#AAAAAA"));
        } else {
            mIsOver.setVisibility(View.GONE);
            mTitleTv.setTextColor(Color.parseColor("#333333"));
            mContentTv.setTextColor(Color.parseColor("#333333"));
            mLookButton.setTextColor(Color.parseColor("#666666"));
        }
        //图片数据
        if (!TextUtils.isEmpty(item.getImg())) {
            FrescoUtil.setImageUri(mImageView, item.getImg());
            mContentTv.setVisibility(View.VISIBLE);
            mImageReLayout.setVisibility(View.VISIBLE);
            mLookButton.setText("查看详情");
        } else {
            mImageReLayout.setVisibility(View.GONE);
            mContentTv.setVisibility(View.GONE);
            mLookButton.setText(item.getContent());
        }

        //跳转到活动
        mGoToActites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Ended activities ignore taps. For others, actType must be an integer string, or
                // Integer.parseInt throws. That number and the URL are passed to the router, with
                // no extra parameters.
                if (!item.getEndStatus().equals("1")) {
                    PageRouter.navigateWithParams(fragment, Integer.parseInt(item.getActType()), item.getUrl(), null);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}

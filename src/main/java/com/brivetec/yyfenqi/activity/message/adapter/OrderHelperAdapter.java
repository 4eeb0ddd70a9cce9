/*
 * Binds order-helper rows and routes taps on a row to the page its link type names. Each row shows
 * the status text, heading, content and image. It also shows a time label that is the hour and
 * minute for today or a dotted date otherwise, and a number line whose label depends on the order
 * type. The status code picks the status text colour from three groups. A tap reads the order type
 * and link fields of the item captured for that row, builds a parameter map and opens the page
 * through the owning fragment.
 */
package com.brivetec.yyfenqi.activity.message.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.renbera.util.FormatUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.aftersale.ProgressActivity;
import com.brivetec.yyfenqi.activity.aftersale.ProgressListFragment;
import com.brivetec.yyfenqi.activity.affirm2.OrderDetailFragment2;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.OrderHelperBean;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OrderHelperAdapter extends BaseListAdapter<OrderHelperBean.ListBean> {

    /**
     * The fragment is used to open the target pages when a row is tapped.
     */
    private BaseFragment fragment;

    public OrderHelperAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.item_order_helper);
        this.fragment = fragment;
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, int position, final OrderHelperBean.ListBean item) {
        TextView mTitleTv = holder.getTextView(R.id.order_staust);
        TextView mFastMailName = holder.getTextView(R.id.fast_mail_name);
        TextView mmContentTv = holder.getTextView(R.id.action_content);
        TextView mNumerTv = holder.getTextView(R.id.order_mail_number);
        SimpleDraweeView mImageView = (SimpleDraweeView) holder.getView(R.id.order_image);
        TextView mTimeTv = holder.getTextView(R.id.order_time);
        LinearLayout mItemLayout = (LinearLayout) holder.getView(R.id.order_item_layout);

        mTitleTv.setText(item.getStatusShowText());
        mFastMailName.setText(item.getHeadingText());
        mmContentTv.setText(item.getContent());

        //格式化时间
        if (FormatUtil.getTodayStartMillis().equals(FormatUtil.getDayStartMillis(Long.parseLong(item.getCreateTime())))) {
            mTimeTv.setText(FormatUtil.formatHourMinuteMillis(Long.parseLong(item.getCreateTime())));
        } else {
            mTimeTv.setText(FormatUtil.formatDotDateMillis(Long.parseLong(item.getCreateTime())));
        }

        // With an empty image URL, no image is set on the view for this row.
        if (!TextUtils.isEmpty(item.getImg())) {
            FrescoUtil.setImageUri(mImageView, item.getImg());
        }
        // getOrderType must not be null. Type "2" labels the number as an order number and type
        // "3" as a tracking number; for any other type the number text is not set.
        if (item.getOrderType().equals("2")) {
            mNumerTv.setText("订单编号：" + item.getShowTextNo());
        } else if (item.getOrderType().equals("3")) {
            mNumerTv.setText("物流单号：" + item.getShowTextNo());
        }

        // Status codes fall into three colour groups: 10, 21 and 22; then 3, 20, 40, 50 and 60;
        // then 1 and 5. Any other status, or an empty one, sets no colour, so the text keeps the
        // colour it already had.
        if (!TextUtils.isEmpty(item.getStatus())) {
            if (item.getStatus().equals("10") || item.getStatus().equals("21") || item.getStatus().equals("22")) {
                mTitleTv.setTextColor(Color.parseColor("#FC7F88"));
            } else if (item.getStatus().equals("3") || item.getStatus().equals("20") || item.getStatus().equals("40") || item.getStatus().equals("50") || item.getStatus().equals("60")) {
                mTitleTv.setTextColor(Color.parseColor("#333333"));
            } else if (item.getStatus().equals("1") || item.getStatus().equals("5")) {
                mTitleTv.setTextColor(Color.parseColor("#00B8FF"));
            }
        }

        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Order type "2" goes to after-sales pages. Link type "2" or "3" opens the
                // progress detail keyed by "progressId", and link type "1" opens the progress list
                // keyed by "afsId". Other link types do nothing. Order type "3" opens the order
                // detail with the link number under "ORDERID".
                if (item.getOrderType().equals("2")) {
                    //售后服务
                    if (item.getLinkUrlType().equals("2") || item.getLinkUrlType().equals("3")) {
                        //售后服务进度详情页
                        Map<String, Serializable> params = new HashMap<>();
                        // Prefixing with an empty string turns the link number into a String,
                        // whatever its type, before it goes into the Serializable map.
                        params.put("progressId", "" + item.getLinkUrlNo());
                        fragment.openPage(ProgressActivity.class, params);
                    } else if (item.getLinkUrlType().equals("1")) {
                        //售后服务列表页
                        Map<String, Serializable> params = new HashMap<>();
                        params.put("afsId", "" + item.getLinkUrlNo());
                        fragment.openPage(ProgressListFragment.class, params);
                    }
                } else if (item.getOrderType().equals("3")) {
                    //订单管理
                    Map<String, Serializable> params = new HashMap<>();
                    params.put("ORDERID", item.getLinkUrlNo());
                    fragment.openPage(OrderDetailFragment2.class, params);
                }
                // Pairs with the enter call above. It is reached on every path because no branch
                // returns early.
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}

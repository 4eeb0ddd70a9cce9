/*
 * Base ViewHolder for home-page sections. It looks up the common header views once: title,
 * subtitle, countdown, more button, icon and header layout, plus the bottom divider. Subclasses
 * call it first and then find their own views. Any of these ids missing from a subclass's layout
 * leaves that field null, because findViewById returns null when nothing matches.
 */
package com.brivetec.yyfenqi.activity.home3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;

/*
 * 主要是包含Title，更多 标签的布局
 */
public class HomeBaseViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;//标题
    public TextView subheadView;//副标题
    public TextView countDownView;//倒计时
    public TextView moreView;//更多按钮
    public SimpleDraweeView headImageView;//标题图标
    public View footLineView;//分割线
    public RelativeLayout headLayout;//标题布局
    /**
     * Public state that binding code sets and reads; nothing in this holder changes it.
     */
    public boolean selected;
    public int boundPosition;//adapter position at the last bind

    public HomeBaseViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.new_home_common_title);
        subheadView = (TextView) itemView.findViewById(R.id.new_home_common_subhead);
        countDownView = (TextView) itemView.findViewById(R.id.new_home_common_count_down);
        moreView = (TextView) itemView.findViewById(R.id.new_home_common_more);
        headImageView = (SimpleDraweeView) itemView
            .findViewById(R.id.new_home_common_head_img);
        footLineView = itemView
            .findViewById(R.id.new_home_item_foot_line);
        headLayout = (RelativeLayout) itemView
            .findViewById(R.id.new_home_common_head_layout);

    }

    public void setBoundPosition(int boundPosition) {
        this.boundPosition = boundPosition;
    }

}

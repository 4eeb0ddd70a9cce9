/*
 * Extends the shared header holder with three Fresco drawee image views, one on the left and two
 * on the right. All three are found by id once, at construction, so binding code can set their
 * images directly.
 */
package com.brivetec.yyfenqi.activity.home3;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;

public class Home15ViewHolder extends HomeBaseViewHolder {

    public SimpleDraweeView leftImageView;
    public SimpleDraweeView rightImageView1;
    public SimpleDraweeView rightImageView2;

    public Home15ViewHolder(View itemView) {
        super(itemView);
        leftImageView = (SimpleDraweeView) itemView
            .findViewById(R.id.new_home_15_left_img);
        rightImageView1 = (SimpleDraweeView) itemView
            .findViewById(R.id.new_home_15_right_img1);
        rightImageView2 = (SimpleDraweeView) itemView
            .findViewById(R.id.new_home_15_right_img2);
    }

}

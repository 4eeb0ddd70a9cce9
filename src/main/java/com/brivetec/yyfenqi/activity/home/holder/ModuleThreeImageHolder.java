/*
 * Caches the views of a home-list row with three images and the same title bar and divider as the
 * other module holders. All lookups happen once in the constructor, and binding code sets the
 * public fields afterwards.
 */
package com.brivetec.yyfenqi.activity.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;

public class ModuleThreeImageHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView image1;

    public SimpleDraweeView image2;

    public SimpleDraweeView image3;

    public TextView titleText;

    public TextView titleMore;

    public LinearLayout titleLayout;

    public View divider;

    public SimpleDraweeView titleImage;

    /**
     * The image ids modle_img1 to modle_img3 are the same as in the four-image and two-image
     * holders, so each holder must be built with its own matching row layout.
     */
    public ModuleThreeImageHolder(View itemView){
        super(itemView);
        image1=itemView.findViewById(R.id.modle_img1);
        image2=itemView.findViewById(R.id.modle_img2);
        image3=itemView.findViewById(R.id.modle_img3);
        titleMore=itemView.findViewById(R.id.title_more);
        titleText=itemView.findViewById(R.id.title_text);
        divider=itemView.findViewById(R.id.homelist_item_line);
        titleLayout=itemView.findViewById(R.id.title_all);
        titleImage=itemView.findViewById(R.id.title_img);
    }

}

/*
 * Caches the views of a home-list row with four images under a title bar: a title label, a "more"
 * label, the bar's layout and image, and a divider line. The constructor does every findViewById
 * lookup once, and binding code then fills the public fields directly.
 */
package com.brivetec.yyfenqi.activity.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;

public class FourImageHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView image1;

    public SimpleDraweeView image2;

    public SimpleDraweeView image3;

    public SimpleDraweeView image4;

    public TextView titleText;

    public TextView titleMore;

    public LinearLayout titleLayout;

    public SimpleDraweeView titleImage;

    public View divider;

    /**
     * findViewById returns null for any id missing from the inflated layout, so this holder only
     * works with a layout that contains all nine ids. The ids are shared with the two-image and
     * three-image holders.
     */
    public FourImageHolder(View itemView){
        super(itemView);
        image1=itemView.findViewById(R.id.modle_img1);
        image2=itemView.findViewById(R.id.modle_img2);
        image3=itemView.findViewById(R.id.modle_img3);
        image4=itemView.findViewById(R.id.modle_img4);
        titleText=itemView.findViewById(R.id.title_text);
        titleMore=itemView.findViewById(R.id.title_more);
        divider=itemView.findViewById(R.id.homelist_item_line);
        titleLayout=itemView.findViewById(R.id.title_all);
        titleImage=itemView.findViewById(R.id.title_img);
    }

}

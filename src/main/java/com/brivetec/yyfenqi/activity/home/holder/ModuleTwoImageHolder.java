/*
 * Caches the views of a home-list row with two images, a divider and a title bar. The constructor
 * finds each view once, and binding code reads the public fields when it fills the row.
 */
package com.brivetec.yyfenqi.activity.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;

public class ModuleTwoImageHolder extends RecyclerView.ViewHolder{

    public SimpleDraweeView image1;

    public SimpleDraweeView image2;

    public View divider;

    public TextView  titleMore;

    public TextView titleText;

    public LinearLayout titleLayout;

    public SimpleDraweeView titleImage;

    /**
     * Any id absent from the inflated layout leaves its field null.
     */
    public ModuleTwoImageHolder(View itemView){
        super(itemView);
        image1=itemView.findViewById(R.id.modle_img1);
        image2=itemView.findViewById(R.id.modle_img2);
        divider=itemView.findViewById(R.id.homelist_item_line);
        titleMore=itemView.findViewById(R.id.title_more);
        titleText=itemView.findViewById(R.id.title_text);
        titleLayout=itemView.findViewById(R.id.title_all);
        titleImage=itemView.findViewById(R.id.title_img);
    }
}

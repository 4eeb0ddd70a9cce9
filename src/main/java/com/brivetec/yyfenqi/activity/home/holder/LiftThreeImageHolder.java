/*
 * Caches the views of a home-list row with one large image on the left and two images stacked on
 * the right, plus a title bar (label, "more" label, layout, image) and a divider. The constructor
 * looks each view up once, and binding code then writes to the public fields.
 */
package com.brivetec.yyfenqi.activity.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;

public class LiftThreeImageHolder  extends RecyclerView.ViewHolder{

    public SimpleDraweeView liftImage;

    public SimpleDraweeView rightTopImage;

    public SimpleDraweeView rightBottomImage;

    public TextView titleText;

    public TextView titleMore;

    public View divider;

    public LinearLayout titleLayout;

    public SimpleDraweeView titleImage;

    /**
     * Each field is filled from a fixed id. A layout lacking one of these ids leaves that field
     * null, so binding code that touches it would fail.
     */
    public LiftThreeImageHolder(View itemView){
        super(itemView);
        liftImage=itemView.findViewById(R.id.item_lift);
        rightTopImage=itemView.findViewById(R.id.item_right_top);
        rightBottomImage=itemView.findViewById(R.id.item_right_bottom);
        titleText=itemView.findViewById(R.id.title_text);
        titleMore=itemView.findViewById(R.id.title_more);
        divider=itemView.findViewById(R.id.homelist_item_line);
        titleLayout=itemView.findViewById(R.id.title_all);
        titleImage=itemView.findViewById(R.id.title_img);
    }

}

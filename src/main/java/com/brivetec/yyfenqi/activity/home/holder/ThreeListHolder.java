/*
 * Caches a home-list row that holds a nested RecyclerView for a three-item commodity list, plus a
 * title bar and a divider. The constructor looks these up once, and an adapter and layout manager
 * for threeList must be set by binding code.
 */
package com.brivetec.yyfenqi.activity.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;

public class ThreeListHolder extends RecyclerView.ViewHolder {

    public TextView titleMore;

    public TextView titleText;

    public LinearLayout titleLayout;

    public SimpleDraweeView titleImage;

    public View divider;

    public RecyclerView threeList;

    /**
     * A layout without commdity_three_list leaves threeList null.
     */
    public ThreeListHolder(View itemView){
        super(itemView);
        threeList=itemView.findViewById(R.id.commdity_three_list);
        titleText=itemView.findViewById(R.id.title_text);
        titleMore=itemView.findViewById(R.id.title_more);
        divider=itemView.findViewById(R.id.homelist_item_line);
        titleLayout=itemView.findViewById(R.id.title_all);
        titleImage=itemView.findViewById(R.id.title_img);
    }
}

/*
 * Caches a home-list row that holds a nested RecyclerView for a two-item commodity list, plus a
 * title bar and a divider. The views are looked up once in the constructor, and the nested list
 * gets its adapter from binding code.
 */
package com.brivetec.yyfenqi.activity.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;

public class TwoListHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView titleImage;

    public LinearLayout titleLayout;

    public TextView titleText;

    public TextView titleMore;

    public RecyclerView twoList;

    public View divider;

    /**
     * A layout without commdity_two_list leaves twoList null.
     */
    public TwoListHolder(View itemview){
        super(itemview);
        twoList=itemview.findViewById(R.id.commdity_two_list);
        titleText=itemview.findViewById(R.id.title_text);
        titleMore=itemview.findViewById(R.id.title_more);
        divider=itemview.findViewById(R.id.homelist_item_line);
        titleLayout=itemview.findViewById(R.id.title_all);
        titleImage=itemview.findViewById(R.id.title_img);
    }

}

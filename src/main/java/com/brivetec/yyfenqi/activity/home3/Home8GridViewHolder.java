/*
 * Extends the shared header holder with a nested grid RecyclerView and a linear layout, both
 * looked up by id at construction.
 */
package com.brivetec.yyfenqi.activity.home3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.brivetec.yyfenqi.R;

public class Home8GridViewHolder extends HomeBaseViewHolder {

    public RecyclerView recyclerView;
    public LinearLayout kingLayout;

    public Home8GridViewHolder(View itemView) {
       super(itemView);
        recyclerView = (RecyclerView) itemView
            .findViewById(R.id.new_home_8_item_grid_view);
        kingLayout = (LinearLayout) itemView
            .findViewById(R.id.new_home_8king_ll);

    }

}

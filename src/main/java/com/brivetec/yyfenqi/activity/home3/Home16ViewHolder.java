/*
 * Extends the shared header holder with a single nested RecyclerView, found by id when the holder
 * is built.
 */
package com.brivetec.yyfenqi.activity.home3;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivetec.yyfenqi.R;

public class Home16ViewHolder extends HomeBaseViewHolder {

    public RecyclerView recyclerView;

    public Home16ViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.new_home_16_2line_rv);
    }

}

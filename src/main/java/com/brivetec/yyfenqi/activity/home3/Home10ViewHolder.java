/*
 * Extends the shared header holder with one nested RecyclerView, looked up once by id when the
 * holder is created.
 */
package com.brivetec.yyfenqi.activity.home3;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivetec.yyfenqi.R;

public class Home10ViewHolder extends HomeBaseViewHolder {

    public RecyclerView recyclerView;

    public Home10ViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.new_home_10_rv);
    }

}

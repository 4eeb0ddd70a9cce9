/*
 * Extends the shared header holder with a nested RecyclerView and a second header layout. The
 * second layout is found under its own id, separate from the inherited headLayout.
 */
package com.brivetec.yyfenqi.activity.home3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivetec.yyfenqi.R;

public class Home12ViewHolder extends HomeBaseViewHolder {

    public RecyclerView recyclerView;
    public RelativeLayout headLayout2;

    public Home12ViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.new_home_12_rv);
        headLayout2 = (RelativeLayout) itemView
            .findViewById(R.id.new_home_12_head_layout);
    }

}

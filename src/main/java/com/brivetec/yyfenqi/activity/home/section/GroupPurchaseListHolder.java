/*
 * Caches the nested RecyclerView of a group-purchase list row; binding code supplies its adapter.
 */
package com.brivetec.yyfenqi.activity.home.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.home3.HomeBaseViewHolder;

public class GroupPurchaseListHolder extends HomeBaseViewHolder{

    public RecyclerView list;

    public GroupPurchaseListHolder(View itemView) {
        super(itemView);
        list = (RecyclerView) itemView.findViewById(R.id.group_purchase_list);
    }

}

/*
 * Caches a home row's nested RecyclerView and keeps the ItemHeader it was last bound with, so code
 * that handles the row later can read which header it belongs to.
 */
package com.brivetec.yyfenqi.activity.home.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.home3.HomeBaseViewHolder;
import com.brivetec.yyfenqi.bean.home.ItemHeader;

public class ItemHeaderListHolder extends HomeBaseViewHolder {

    public RecyclerView sixList;

    public ItemHeader header;

    public ItemHeaderListHolder(View itemView) {
        super(itemView);
        sixList = (RecyclerView) itemView.findViewById(R.id.new_home_6_rv);
    }

    /**
     * Replaces the stored header on each bind; a recycled holder keeps the old header until this
     * is called.
     */
    public void setHeader(ItemHeader header){
        this.header=header;
    }
}

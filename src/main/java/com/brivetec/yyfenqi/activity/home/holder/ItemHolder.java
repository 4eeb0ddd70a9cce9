/*
 * Base class for holders that inflate their own row layout, so a subclass needs only a layout id
 * and the parent, and bind can be overridden to fill the row.
 */
package com.brivetec.yyfenqi.activity.home.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class ItemHolder<T> extends RecyclerView.ViewHolder {

    public ItemHolder(int resLayout,ViewGroup viewGroup,int inflateResource){
        // attachToRoot is false so the RecyclerView can add the row itself, while the parent still
        // supplies layout params.
        super(((LayoutInflater)viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resLayout,viewGroup,false));
    }

    /**
     * Does nothing by default; subclasses override it to show one item.
     */
    public void bind(T dat, int position) {

    };

}

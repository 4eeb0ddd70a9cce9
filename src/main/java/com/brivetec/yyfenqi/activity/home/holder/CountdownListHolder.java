/*
 * Holds the views of one countdown list row in a RecyclerView. The constructor looks up a nested
 * list, the title and "more" labels, and separate hours, minutes and seconds labels once, so
 * binding code can set them without searching the layout again.
 */
package com.brivetec.yyfenqi.activity.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;

public class CountdownListHolder extends RecyclerView.ViewHolder {

    public TextView titleMore;

    public TextView titleText;

    public RecyclerView list;

    public TextView hours;

    public TextView minutes;

    public TextView seconds;

    /**
     * Row index set through setPosition; nothing in this class reads it, so binding code has to
     * update it each time the holder is reused.
     */
    public int position;

    public void setPosition(int position){
        this.position=position;
    }

    public CountdownListHolder(View itemView){
        super(itemView);
        list=itemView.findViewById(R.id.xianshi_item);
        titleText=itemView.findViewById(R.id.title_text);
        titleMore=itemView.findViewById(R.id.title_more);
        hours=itemView.findViewById(R.id.time_hours);
        minutes=itemView.findViewById(R.id.time_minutes);
        seconds=itemView.findViewById(R.id.time_second);
    }

}

/*
 * Holds the news row's container and its marquee view. It extends RecyclerView.ViewHolder
 * directly, so it has none of the shared header fields such as title or more button.
 */
package com.brivetec.yyfenqi.activity.home3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.renbera.ui.DirectionMarquee;
import com.brivetec.yyfenqi.R;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout newsGroup;
    public DirectionMarquee marqueeView;

    public NewsViewHolder(View itemView) {
        super(itemView);
        newsGroup = (LinearLayout) itemView.findViewById(R.id.new_home_3_news_group);
        marqueeView = (DirectionMarquee) itemView
            .findViewById(R.id.new_home_3_news_marquee);
    }

}

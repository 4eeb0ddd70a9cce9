/*
 * Holds the views of the second-kill row: header layout, countdown text, more button, nested item
 * list and bottom divider. It extends RecyclerView.ViewHolder directly rather than the shared
 * header holder, so it finds its own header views under ids specific to this row.
 */
package com.brivetec.yyfenqi.activity.home3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetec.yyfenqi.R;

public class SecondKillViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;
    public TextView timeView;
    public View footLineView;
    public TextView moreView;
    public RelativeLayout headerLayout;

    public SecondKillViewHolder(View itemView) {
        super(itemView);
        headerLayout = (RelativeLayout) itemView
            .findViewById(R.id.new_home_second_kill_header);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.new_home_second_kill_rl);
        moreView = (TextView) itemView.findViewById(R.id.home_second_kill_more);
        timeView = (TextView) itemView.findViewById(R.id.new_home_second_kill_time);
        // Reuses the divider id that the shared header holder also looks up.
        footLineView = itemView
            .findViewById(R.id.new_home_item_foot_line);
    }
}

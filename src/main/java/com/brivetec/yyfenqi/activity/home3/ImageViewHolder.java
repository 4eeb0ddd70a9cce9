/*
 * Extends the shared header holder with a nested RecyclerView and a type line view. The type line
 * is a divider view separate from the inherited footLineView.
 */
package com.brivetec.yyfenqi.activity.home3;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivetec.yyfenqi.R;

public class ImageViewHolder extends HomeBaseViewHolder {

    public RecyclerView recyclerView;
    public View typeLineView;

    public ImageViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.new_home_img_rv);
        typeLineView = itemView.findViewById(R.id.new_home_img_type_line);
    }
}

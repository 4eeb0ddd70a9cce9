/*
 * Caches the single image view of a one-image home row. The constructor assigns only two fields.
 */
package com.brivetec.yyfenqi.activity.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;

public class SingleImageHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView itemImage;

    public SimpleDraweeView secondImage;

    public SimpleDraweeView thirdImage;

    public LinearLayout titleLayout;

    public View itemImageView;

    /**
     * itemImage and itemImageView hold the same view, one typed for image loading and one as a
     * plain View. secondImage, thirdImage and titleLayout are not assigned here and stay null
     * unless other code sets them.
     */
    public SingleImageHolder(View itemView){
        super(itemView);
        itemImage=itemView.findViewById(R.id.item1_item_img);
        itemImageView=itemView.findViewById(R.id.item1_item_img);
    }
}

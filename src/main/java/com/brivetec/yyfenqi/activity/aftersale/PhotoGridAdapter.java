/*
 * Draws ApplyFragment's photo grid from a list of file paths. An entry with an empty path is drawn
 * as the add-photo tile without a cancel icon; any other entry is drawn as a bitmap loaded from
 * its path, with a cancel icon that removes that entry from the adapter's data and redraws the
 * grid.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.agreement.BitmapUtil;
import com.brivetec.yyfenqi.base.BaseFragment;

public class PhotoGridAdapter extends BaseListAdapter<String> {

    BaseFragment fragment;

    public PhotoGridAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.item_grid_addpic);
        this.fragment = fragment;
    }



    @Override
    protected void bindItem(ViewHolderHelper viewHolder, final int position, String item) {
        ImageView imageView = (ImageView) viewHolder.findView(R.id.image_view);
        ImageView cancel = (ImageView) viewHolder.findView(R.id.cancel_id);
        // Tile kind is decided by the entry's content, not its position, so the add tile works
        // wherever the empty entry sits.
        if (isAddButtonPosition(position)) {
            imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.add_bg));
            cancel.setVisibility(View.GONE);
        } else {
            imageView.setImageBitmap(BitmapUtil.getBitmap(item));
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position from this bind; notifyDataSetChanged then rebinds every
                    // tile, so later tiles get their new positions.
                    getData().remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }


    private boolean isAddButtonPosition(int position) {
        return getData() != null && TextUtils.isEmpty(getData().get(position));
    }
}

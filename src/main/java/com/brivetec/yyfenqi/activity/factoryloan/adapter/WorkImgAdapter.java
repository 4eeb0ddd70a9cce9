/*
 * Renders the grid cells that UploadWorkImgFragment keeps, choosing by each GridAddImgBean's type.
 * Type 1 is the default background, type 2 is the add icon, type 3 is a local file from imgPath,
 * and type 4 is imgPath handed to Picasso as a path string.
 */
package com.brivetec.yyfenqi.activity.factoryloan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.cashloan.GridAddImgBean;
import com.squareup.picasso.Picasso;

import java.io.File;

public class WorkImgAdapter extends BaseListAdapter<GridAddImgBean> {

    BaseFragment fragment ;
    public WorkImgAdapter(BaseFragment baseFragment) {
        super(baseFragment.getActivity(), R.layout.item_factory_upload_img);
        this.fragment = baseFragment ;
    }


    @Override
    protected void bindItem(ViewHolderHelper holder, int position, GridAddImgBean bean) {
        TextView textView = (TextView) holder.getView(R.id.textView);
        ImageView imageView = (ImageView) holder.getView(R.id.image_upload);
        // 拍照的时候 和上传的时候  图片存在 ImageView上
        String imagePath = bean.getImgPath();
        // Types other than 1 to 4 fall through without setting anything, so a recycled view keeps
        // its previous text and image.
        switch (bean.getType()) {
            case 1:
                textView.setText("添加工作证明");
                Picasso.with(fragment.getContext()).load(R.drawable.bg_upload_img_default).into(imageView);
                break;
            case 2:
                textView.setText("添加工作证明");
                Picasso.with(fragment.getContext()).load(R.drawable.bg_upload_img_add).into(imageView);
                break;
            case 3:
                // Labels are numbered from 1, so position 0 reads "工作证明1".
                textView.setText("工作证明" + (position + 1));
                // Type 3 wraps imgPath in a File. Type 4 passes the string to Picasso unchanged.
                File file = new File(imagePath);
                Picasso.with(fragment.getContext()).load(file).into(imageView);
                break;
            case 4:
                textView.setText("工作证明" + (position + 1));
                Picasso.with(fragment.getContext()).load(imagePath).into(imageView);
                break;
        }


    }
}

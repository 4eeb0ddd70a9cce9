/*
 * Fills each grid cell of a sub-category section with the item's title and, when it has one, its
 * banner image; SedCategoryFragment creates one adapter per section and passes it that section's
 * item list through setData.
 */
package com.brivetec.yyfenqi.activity.category;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.CategoryTwoOrTriLeveBean.CategoryBean.SubFrontCategoriesBean;
import com.brivetec.yyfenqi.util.FrescoUtil;

public class CategoryGridAdapter extends BaseListAdapter<SubFrontCategoriesBean> {

    /**
     * Uses the fragment only for its activity as context, with item_classifcation_gridview as the
     * cell layout.
     */
    public CategoryGridAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.item_classifcation_gridview);
    }

    @Override
    protected void bindItem(ViewHolderHelper helper, int position, SubFrontCategoriesBean item) {
        TextView tv = helper.getTextView(R.id.classification_name_tv);
        SimpleDraweeView sdv = (SimpleDraweeView) helper.getView(R.id.classification_image_sdv);
        tv.setText(item.getTitle());
        // The image is loaded only when a banner URL is present. Otherwise the cell's image view
        // is cleared.
        if (!TextUtils.isEmpty(item.getBanner())) {
            FrescoUtil.setImageUri(sdv, item.getBanner());
        } else {
            sdv.setImageURI((Uri) null);
        }
    }

}

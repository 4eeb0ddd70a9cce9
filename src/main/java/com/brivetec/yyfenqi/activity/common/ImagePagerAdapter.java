package com.brivetec.yyfenqi.activity.common;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivetec.yyfenqi.base.ImageLoader;

/**
 * One full-size page per image URL of a product (the detail pages' image pager).
 */
public class ImagePagerAdapter extends PagerAdapter {

    private String[] imagePaths;

    public ImagePagerAdapter(String[] imagePaths) {
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // An empty entry (e.g. from an empty image list) leaves the page blank.
        if (!TextUtils.isEmpty(imagePaths[position])) {
            ImageLoader.loadImage(container.getContext(), imagePaths[position], imageView);
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

/*
 * Shows each advertisement as one page of a ViewPager inside a dialog. Each page is built from the
 * matching list entry and shows that entry's animated image. Tapping the image turns the entry's
 * action type and URL into a push message, hands it to the push handler, and then closes the
 * dialog given to the constructor.
 */
package com.brivetec.yyfenqi.activity.advertisement;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.advertisement.AdvertismentBean;
import com.brivetec.yyfenqi.bean.push.PushMessage;
import com.brivetec.yyfenqi.service.AnalyticsHelper;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.PushMessageHandler;

import java.util.List;

public class AdPagerAdapter extends PagerAdapter {
    private Activity context;
    private List<AdvertismentBean.AdsBean> adsBeanList;
    private Dialog dialog;

    public AdPagerAdapter(Activity context, List<AdvertismentBean.AdsBean> adsBeanList, Dialog dialog) {
        this.context = context;
        this.adsBeanList = adsBeanList;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        // The page count is the size of the list passed in, so that list must not be null.
        return adsBeanList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with no parent and then attached to the container below. Returning
        // it lets isViewFromObject match it by identity.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cover, null);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image_cover);
        final AdvertismentBean.AdsBean ad = adsBeanList.get(position);
        FrescoUtil.setAnimatedImage(imageView, ad.getImg());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushMessage message = new PushMessage();
                int actionType = ad.getActionType();
                String url = ad.getUrl();
                message.setActType(actionType);
                message.setUrl(url);
                // The hosting Activity must implement Navigator, or this cast throws when the
                // image is tapped.
                PushMessageHandler.handlePushMessageNoPopup((Navigator) context, message, 1);
                // The dialog is dismissed after the message is handled, so the push action starts
                // before the advert closes.
                dialog.dismiss();
                // The analytics event is recorded only for ads whose action type is 1.
                if (ad.getActionType() == 1) {
                    AnalyticsHelper.onEvent(context, "shouyeyunying_banner");
                }
            }
        });
        container.addView(view);
        return view;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so a reference
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so it can be removed from the container directly.
        container.removeView((View) object);
    }


}

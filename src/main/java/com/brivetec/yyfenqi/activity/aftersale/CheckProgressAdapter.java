/*
 * Binds each after-sale progress record into an item_progress row showing its service number,
 * state, progress text, product image and name, and formatted request time. Tapping the whole row
 * or its check button opens ProgressListFragment through the owning fragment, passing the record's
 * afsId as a string parameter. The fragment passed to the constructor supplies the activity, the
 * image-loading context and the navigation, so it must already be attached to an activity when the
 * adapter is built.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.base.ImageLoader;
import com.brivetec.yyfenqi.activity.agreement.DateUtils;
import com.brivetec.yyfenqi.bean.aftersale.CheckProgressBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 检测进度
 */
public class CheckProgressAdapter extends BaseListAdapter<CheckProgressBean> {

    /**
     * Owning fragment, used as the context for image loading and to start the detail page.
     */
    BaseFragment fragment;

    public CheckProgressAdapter(BaseFragment fragment) {
        super(fragment.getActivity(), R.layout.item_progress);
        this.fragment = fragment;
    }

    @Override
    protected void bindItem(ViewHolderHelper helper, int position, CheckProgressBean item) {
        TextView number_id = (TextView) helper.getView(R.id.number_id);
        TextView state_id = (TextView) helper.getView(R.id.state_id);
        TextView progress = (TextView) helper.getView(R.id.progress);
        ImageView image = (ImageView) helper.getView(R.id.image);
        TextView goodname = (TextView) helper.getView(R.id.goodname);
        TextView time_id = (TextView) helper.getView(R.id.time_id);
        TextView check_id = (TextView) helper.getView(R.id.check_id);

        // Copied into a final local so the anonymous listeners can capture it; both listeners are
        // replaced on every bind, so a reused row always opens the record it currently shows.
        final long afsId = item.getAfsId();
        helper.getView(R.id.over).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProgressDetail(afsId);
            }
        });

        check_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProgressDetail(afsId);
            }
        });

        String stateText = item.getState();
        String imageUrl = item.getImg();
        String commodityName = item.getCommodityName();
        String time = DateUtils.formatDateTime(item.getRequestTime());
        String str = item.getProgress();

        // Appending an empty string turns the long into its decimal text, so 1024 becomes "1024";
        // TextView has no setText overload that takes a long.
        number_id.setText(afsId+"");
        state_id.setText(stateText);
        progress.setText(str);
        // An empty or null URL clears the image. The suffix asks for a 200 by 200 variant of the
        // image.
        if(!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(fragment.getContext(), imageUrl+"?imageView2/1/w/200/h/200", image);
        } else {
            image.setImageDrawable(null);
        }
        goodname.setText(commodityName);
        time_id.setText("申请时间："+time);
    }

    /**
     * Builds a one-entry map with the id under the "afsId" key, which ProgressListFragment reads
     * from its intent extras.
     */
    private void openProgressDetail(long afsId) {
        // 跳转退换货进度列表
        Map<String,String> params = new HashMap<>();
        params.put("afsId", afsId+"");
        fragment.startPageWithParams(ProgressListFragment.class, params);
    }
}

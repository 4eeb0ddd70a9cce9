/*
 * Binds a list of image cells into a RecyclerView for the home screen, sized two to a row, each a
 * single image that reports a tap and then navigates. The owner supplies the list, the tab name
 * and an optional ratio through setters before binding. onBindViewHolder sizes each image from the
 * screen width, loads its URL through FrescoUtil and sets a click listener. The listener sends the
 * same tab, layout type and position to both ClickReporter and ActionLogger, then routes through
 * PageRouter.
 */
package com.brivetec.yyfenqi.activity.home.adapter2;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.XClickStrBean;
import com.brivetec.yyfenqi.bean.home.ItemCellDetailBean;
import com.brivetec.yyfenqi.bean.home.JumpBean;
import com.brivetec.yyfenqi.service.ActionLogger;
import com.brivetec.yyfenqi.ui.DisplayUtil;
import com.brivetec.yyfenqi.util.ClickReporter;
import com.brivetec.yyfenqi.util.FrescoUtil;
import com.brivetec.yyfenqi.util.ImageUrlHelper;
import com.brivetec.yyfenqi.util.PageRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class TenImageAdapter extends RecyclerView.Adapter {

    /**
     * Layout code sent with every click report and log entry from this adapter.
     */
    private int layoutType = 10;//布局类型
    /**
     * Must be set before the list is shown, since getItemCount reads its size directly.
     */
    private List<ItemCellDetailBean> items;
    private Navigator activity;
    private Context appContext;
    private String tabName;
    /**
     * Height-to-width factor for each image; zero or below falls back to the fixed 100:180
     * proportion in onBindViewHolder.
     */
    private float imageRatio;

    /**
     * The activity must also be a Navigator, or the cast throws ClassCastException; the
     * application context is kept for sizing and resource lookups.
     */
    public TenImageAdapter(Activity activity) {
        this.activity = (Navigator) activity;
        appContext = activity.getApplicationContext();
    }

    public void setItems(List<ItemCellDetailBean> items) {
        this.items = items;
    }
    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setImageRatio(float imageRatio) {
        this.imageRatio = imageRatio;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_v2_10_img_item,
                parent, false);
        return new Image10Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        Image10Holder itemHolder = (Image10Holder) holder;
        // A null item or an empty image URL clears the cell's image and click listener.
        final ItemCellDetailBean item = items.get(position);
        if (item == null) {
            itemHolder.imageView.setController(null);
            itemHolder.imageView.setOnClickListener(null);
            return;
        }
        String img = item.getImg();
        if(TextUtils.isEmpty(img)){
            itemHolder.imageView.setController(null);
            itemHolder.imageView.setOnClickListener(null);
            return;
        }
        int width = DisplayUtil.getScreenWidth(appContext);
        ViewGroup.LayoutParams params = itemHolder.imageView.getLayoutParams();
        // Half of the screen width minus a 15 dp gap, so two cells fit across; with a 1080 px
        // screen and the gap at 45 px, width is (1080 - 45) / 2 = 517.
        width = (width - DisplayUtil.dpToPx(appContext, 15)) / 2;
        params.width = width;
        // With imageRatio 0.5 and width 517, height is (int) 258.5 = 258; with no ratio,
        // computeHeight(517, 180, 100) gives 287.
        if(imageRatio>0){
            int height = (int)(width * imageRatio);
            params.height = height;
        }else{
            int height = computeHeight(width, 180, 100);
            params.height = height;
        }


        itemHolder.imageView.setLayoutParams(params);
        // The URL gets a suffix chosen from imageRatio before Fresco loads it.
        FrescoUtil.setImageUri(itemHolder.imageView, img + ImageUrlHelper.getRatioImageUrl(imageRatio));
        final JumpBean jump = item.getJump();
        itemHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                XClickStrBean xClickBean = new XClickStrBean();
                xClickBean.setTabName(tabName);
                xClickBean.setLayoutType(layoutType);
                // The position reported is the one captured when this cell was bound.
                xClickBean.setPosition(position);
                xClickBean.setType(ClickReporter.contentKey);
                ClickReporter.reportClick(appContext, xClickBean);
                ActionLogger.logAction(activity, "home", String.valueOf(position),
                        String.format(appContext.getResources().getString(R.string.new_home_event_calculate),
                                tabName, layoutType, ClickReporter.contentKey));
                // Without a jump target the tap is still reported and logged, but nothing opens.
                if (jump != null) {
                    PageRouter.navigateByCode(activity, jump.getJumpType(),
                            jump.getJumpUri());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     *
     * @param width 宽度
     * @param fromWidth 原始宽度
     * @param fromHeight 原始高度
     * @return 按原始宽高比换算出的高度
     */
    private int computeHeight(int width,int fromWidth,int fromHeight){
        // Multiplies before dividing so integer division drops only the final fraction; 517 * 100
        // / 180 = 287.
        return width*fromHeight/fromWidth;
    }

    /**
     * Holder keeps the one SimpleDraweeView found in the inflated cell layout.
     */
    public class Image10Holder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView;

        public Image10Holder(View view) {
            super(view);
            imageView = (SimpleDraweeView) view.findViewById(R.id.new_home_10_img_sv);
        }
    }

}

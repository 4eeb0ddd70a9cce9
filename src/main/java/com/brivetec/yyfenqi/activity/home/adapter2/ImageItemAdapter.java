/*
 * Lays out a row of home-screen images sized by the style passed at construction, and wires each
 * image to click reporting, action logging and page navigation. The hosting activity supplies both
 * the Navigator and the application context. setItems must be called before the adapter is
 * attached, because getItemCount reads the list directly, and setTabName supplies the tab label
 * sent with click reports. onBindViewHolder sizes the image from the screen width, appends a
 * style-specific URL suffix, loads the image and installs the click listener.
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

public class ImageItemAdapter extends RecyclerView.Adapter {

	/**
	 * Copied from style on each bind and read when a click happens, so every report from this
	 * adapter carries its style.
	 */
	private int layoutType;
	private Context context;
	private Navigator host;
    private String tabName;
    private List<ItemCellDetailBean> items;
    private int style;

    /**
     * The activity must implement Navigator, otherwise the cast throws ClassCastException; only
     * its application context is kept, for screen size, resources and reporting.
     */
    public ImageItemAdapter(Activity activity, int style){
        this.host = (Navigator)activity;
        this.context = activity.getApplicationContext();
        this.style = style;
    }

    public void setItems(List<ItemCellDetailBean> items){
        this.items = items;
    }

    public void setTabName(String tabName){
        this.tabName = tabName;
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_v2_img_item, parent, false);
		return new ImageHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ImageHolder holder = (ImageHolder) viewHolder;
        final ItemCellDetailBean item = items.get(position);
        String url = item.getImg();
        
        //设置图片大小
        ViewGroup.LayoutParams param = holder.image.getLayoutParams();
        int width = DisplayUtil.getScreenWidth(context);
        // Styles 9, 11, 13 and 14 give full, half, third and quarter screen widths; any other
        // style keeps the inflated layout size and the unmodified URL. Example on a 1080-pixel
        // screen: style 11 gives width (1080-1)/2 = 539 and height 539*150/188 = 430.
        switch(style){
	        case 9:
	        	param.width = width;
	            param.height = computeHeight(width, 360, 88);
	            break;
	        case 11:
	        	param.width = (width-1)/2;
	            param.height = computeHeight(param.width, 188, 150);
	            // The suffix is appended only to a non-empty URL, so an empty one stays empty and
	            // is skipped below.
	            url = TextUtils.isEmpty(url) ? url : url + ImageUrlHelper.getUrlSuffixByType(11);
	            break;
	        case 13:
	        	param.width = (width-2)/3;
	            param.height = computeHeight(param.width, 125, 150);
	            url = TextUtils.isEmpty(url) ? url : url + ImageUrlHelper.getUrlSuffixByType(13);
	            break;
	        case 14:
	        	param.width = (width-3)/4;
	            param.height = computeHeight(param.width, 94, 93);
	        	url = TextUtils.isEmpty(url) ? url : url + ImageUrlHelper.getUrlSuffixByType(14);
	            break;
        }
        holder.image.setLayoutParams(param);

        layoutType = style;
        // With an empty URL nothing is loaded and no click listener is attached in this bind.
        if(!TextUtils.isEmpty(url)) {
        	FrescoUtil.setAnimatedImage(holder.image, url);

            final JumpBean jump = item.getJump();
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    //埋点
                    XClickStrBean cs = new XClickStrBean();
                    cs.setTabName(tabName);
                    cs.setLayoutType(layoutType);
                    // position is the value captured when this holder was last bound.
                    cs.setPosition(position);
                    cs.setType(ClickReporter.contentKey);
                    ClickReporter.reportClick(context, cs);

				    ActionLogger.logAction(host, "home", String.valueOf(position), String.format(context
						    .getResources().getString(R.string.new_home_event_calculate),
						    tabName, layoutType, ClickReporter.contentKey));

                    // Reporting and logging run even when the item has no jump; only navigation is
                    // skipped.
                    if(jump != null){
                        PageRouter.navigateByCode(host, jump.getJumpType(), jump.getJumpUri());
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
	}

	@Override
	public int getItemCount() {
        return items.size();
	}

    /**
     * 设置图片大小
     * @param width 图片实际宽度
     * @param standardW 图片标注宽度
     * @param standardH 图片标注高度
     * @return 图片实际高度
     */
    private int computeHeight(int width,int standardW,int standardH){
        return width * standardH / standardW;
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;// 图片

        public ImageHolder(View v) {
            super(v);
            image = (SimpleDraweeView) v.findViewById(R.id.new_home_img_item_sv);
        }
    }

}

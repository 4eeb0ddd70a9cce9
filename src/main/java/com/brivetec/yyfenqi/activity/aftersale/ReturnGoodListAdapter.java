/*
 * Binds each after-sale application into a row showing its service number, status, progress,
 * request time and amount, plus one nested sub-row for each returned product. A tap on the row or
 * on the check-progress view branches on the record's third-party flag. Third-party records open
 * ProgressActivity with the id under "progressId"; all others open ProgressListFragment with the
 * id under "afsId". Product sub-rows are inflated and images loaded through the activity passed
 * in, while navigation goes through the fragment.
 */
package com.brivetec.yyfenqi.activity.aftersale;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbera.ui.list.refreshlayout.adapter.BaseListAdapter;
import com.renbera.ui.list.refreshlayout.adapter.ViewHolderHelper;
import com.brivetec.yyfenqi.R;
import com.brivetec.yyfenqi.activity.agreement.DateUtils;
import com.brivetec.yyfenqi.base.BaseFragment;
import com.brivetec.yyfenqi.bean.aftersale.NewReturnGoodListBean;
import com.renbera.util.FormatUtil;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申请退换货列表
 */
public class ReturnGoodListAdapter extends BaseListAdapter<NewReturnGoodListBean> {

    /**
     * Used only to start the progress pages.
     */
    private BaseFragment fragment;
    /**
     * Supplies the layout inflater for product sub-rows and the context for Picasso.
     */
    private FragmentActivity activity;

    public ReturnGoodListAdapter(BaseFragment fragment, FragmentActivity activity) {
        super(fragment.getActivity(), R.layout.return_good_list_item);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    protected void bindItem(ViewHolderHelper helper, int position, NewReturnGoodListBean item) {
        // A null item touches no view, so the row keeps whatever it showed from its previous bind.
        if (item != null) {
            TextView serviceId = (TextView) helper.getView(R.id.return_good_service_id);
            TextView serviceState = (TextView) helper.getView(R.id.return_good_state_id);
            TextView progress = (TextView) helper.getView(R.id.return_good_progress);
            TextView serviceTime = (TextView) helper.getView(R.id.return_good_date);
            TextView orderMoney = (TextView) helper.getView(R.id.return_good_money);
            LinearLayout layout = (LinearLayout) helper.getView(R.id.return_good_item_layout);
            TextView progressCheck = (TextView) helper.getView(R.id.progress_check_id);

            // Copied into final locals for the two listeners; the listeners are set again on every
            // bind, so a reused row routes by the record it currently shows.
            final long afsId = item.getAfsId();
            final boolean thirdParty = item.isThirdParty();
            // 整个条目
            helper.getView(R.id.over).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断时第三方还是自营
                    if (thirdParty) {// 跳转服务进度页面
                        openServiceProgress(afsId);
                    } else {// 跳转退换货进度列表
                        openProgressList(afsId);
                    }
                }
            });
            // 查看进度
            progressCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断时第三方还是自营
                    if (thirdParty) {// 跳转服务进度页面
                        openServiceProgress(afsId);
                    } else {// 跳转退换货进度列表
                        openProgressList(afsId);
                    }
                }
            });
            String state = item.getStatusText();
            long orderTime = item.getRequestTime();
            BigDecimal amount = item.getPrice();

            serviceTime.setText(DateUtils.formatDateTime(orderTime));

            String str = item.getProgress();
            serviceId.setText(String.valueOf(afsId));
            serviceState.setText(state);
            progress.setText(str);
            // A null price clears the amount text.
            if (amount != null) {
                orderMoney.setText("金额：" + FormatUtil.formatMoneyYuan(amount));
            } else {
                orderMoney.setText("");
            }

            List<NewReturnGoodListBean.CommodityListBean> commodityList = item.getCommodityList();
            // Removes the product sub-rows from the previous bind first; the row view is reused,
            // so without this each bind would add products below the old ones.
            layout.removeAllViews();
            if (commodityList != null) {
                int len = commodityList.size();
                if (len > 0) {

                    for (int i = 0; i < len; i++) {
                        // Each product gets a freshly inflated sub-row without a parent, so it
                        // takes LinearLayout's default layout params when added below.
                        View childView = activity.getLayoutInflater().inflate(R.layout.return_good_list_good_item, null);
                        ImageView image = (ImageView) childView.findViewById(R.id.return_good_item_image);
                        TextView name = (TextView) childView.findViewById(R.id.return_good_item_name);
                        TextView number = (TextView) childView.findViewById(R.id.return_good_item_num);
                        TextView subtitle = (TextView) childView.findViewById(R.id.return_good_item_subtitle);

                        NewReturnGoodListBean.CommodityListBean commodity = commodityList.get(i);
                        final String imageUrl = commodity.getImg();
                        String title = commodity.getCommodityName();
                        String subTitle = commodity.getSubTitle();
                        int quantity = commodity.getAmount();
                        // Because the sub-row is new, skipping an empty URL, title or subtitle
                        // leaves the values set in the layout; the URL gets the same size suffix
                        // that CheckProgressAdapter uses, and the placeholder image shows while
                        // Picasso loads.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            Picasso.with(activity).load(imageUrl+ "?imageView2/1/w/200/h/200")
                                 .placeholder(R.drawable.image_loading).into(image);
                        }
                        if (!TextUtils.isEmpty(title)) {
                            name.setText(title);
                        }
                        // A quantity of 0 is shown as 1 and a positive one as it is, so 3 shows
                        // "X3"; a negative quantity sets nothing and leaves the layout's text.
                        if (quantity == 0) {
                            number.setText("数量: X1");
                        } else if (quantity > 0) {
                            number.setText("数量: X" + String.valueOf(quantity));
                        }
                        if (!TextUtils.isEmpty(subTitle)) {
                            subtitle.setText(subTitle);
                        }
                        layout.addView(childView);
                    }
                }
            }
        }
    }

    /**
     * Third-party path: the id goes under "progressId" and opens ProgressActivity.
     */
    private void openServiceProgress(long afsId) {
        // 跳转服务进度界面
        Map<String, String> params = new HashMap<>();
        params.put("progressId", afsId + "");
        fragment.startPageWithParams(ProgressActivity.class, params);
    }

    /**
     * Other records: the id goes under "afsId", the key ProgressListFragment reads.
     */
    private void openProgressList(long afsId) {
        // 跳转退换货进度列表
        Map<String, String> params = new HashMap<>();
        params.put("afsId", afsId + "");
        fragment.startPageWithParams(ProgressListFragment.class, params);
    }
}

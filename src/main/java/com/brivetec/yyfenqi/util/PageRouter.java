package com.brivetec.yyfenqi.util;

import android.app.Activity;
import android.text.TextUtils;

import com.renbera.ui.helper.UiHelper;
import com.renbera.ui.jsbridge.CRequest;
import com.brivetec.yyfenqi.activity.MainTabsActivity;
import com.brivetec.yyfenqi.activity.affirm2.OrderListFragment;
import com.brivetec.yyfenqi.activity.common.CommodityDetailFragment;
import com.brivetec.yyfenqi.activity.common.CommodityListFragment;
import com.brivetec.yyfenqi.activity.credit.BillDetailFragment;
import com.brivetec.yyfenqi.activity.credit.MyBillFragment;
import com.brivetec.yyfenqi.activity.event.EventActivity;
import com.brivetec.yyfenqi.activity.limitbuy.LimitFragment;
import com.brivetec.yyfenqi.activity.purchase.FastBuyDetailFragment;
import com.brivetec.yyfenqi.activity.search.CategorySearchFragment;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.CategoryTwoOrTriLeveBean.CategoryBean.SubFrontCategoriesBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the page that a server-sent jump names (home cells, banners, categories, welfare notices,
 * ads, push messages and the success pages).
 * <p>
 * navigateByCode takes a jump type: 0 no jump, 1 native, 2 H5. An H5 jump and a native link
 * (yyfq://…) open through UiHelper.openUrl; a native jump written as "actType=…&url=…" goes on to
 * navigateWithParams, and so does any other type.
 * <p>
 * navigateWithParams takes an act code, the table of push messages and yyfq:// links: 1 web page,
 * 2 product ("skuId|spuId"), 3 credit-wallet tab, 4 bills, 5 bills (second tab), 6 bill detail,
 * 7 mine tab, 8/9/10 order lists (order type 3/1/2), 11 home, 12 campaign (template id), 20
 * flash-sale buying page (params commodityId and spikeId, as a web page's link carries them), 21
 * flash-sale list, 25 category product list ("title|id") and 26 product list filtered by category
 * and brand ("title|categoryId|brand"). Codes that need a login open the login page first.
 */
public class PageRouter {

    public static void navigateByCode(Navigator navigator, int jumpType, String uri) {
        switch (jumpType) {
            case 0:
                break;
            case 1:
                // The query may come bare ("actType=2&url=…"); a dummy scheme lets CRequest read it.
                Map<String, String> query = CRequest.URLRequest(uri != null && uri.contains("?") ? uri : "yyfq://jump?" + uri);
                String actType = query.get("actType");
                if (!TextUtils.isEmpty(actType) && TextUtils.isDigitsOnly(actType)) {
                    if (!actType.equals("0")) {
                        navigateWithParams(navigator, Integer.parseInt(actType), query.get("url"), new HashMap<String, Object>(query));
                    }
                } else {
                    UiHelper.openUrl(navigator.getCurrentActivity(), uri);
                }
                break;
            case 2:
                UiHelper.openUrl(navigator.getCurrentActivity(), uri);
                break;
            default:
                navigateWithParams(navigator, jumpType, uri, null);
                break;
        }
    }

    public static void navigateWithParams(Navigator navigator, int actType, String url, Map<String, Object> params) {
        // Codes 3-10, 20 and 23 need a login; without one the login page opens instead.
        if (PushMessageHandler.handleAction(navigator, actType, url)) {
            return;
        }
        Activity activity = navigator.getCurrentActivity();
        Map<String, Serializable> extras = new HashMap<String, Serializable>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof Serializable) {
                    extras.put(entry.getKey(), (Serializable) entry.getValue());
                }
            }
        }
        switch (actType) {
            case 1: // 外部网页
                UiHelper.openUrl(activity, url);
                break;
            case 2: // 商品详情页: [skuId]|[spuId]
                if (!TextUtils.isEmpty(url)) {
                    String[] productInfo = url.split("\\|");
                    if (productInfo.length > 1) {
                        extras.put("skuId", productInfo[0]);
                        extras.put("spuId", productInfo[1]);
                        navigator.startPageWithParams(CommodityDetailFragment.class, extras);
                    }
                }
                break;
            case 3: // 信用钱包
                extras.put("index", 1);
                navigator.startPageWithParams(MainTabsActivity.class, extras);
                break;
            case 4:
                navigator.startPageWithParams(MyBillFragment.class, extras);
                break;
            case 5:
                extras.put("index", 1);
                navigator.startPageWithParams(MyBillFragment.class, extras);
                break;
            case 6:
                extras.put("isUnsettledBill", false);
                extras.put("isNeedShowDialog", true);
                extras.put("billId", url);
                navigator.startPageWithParams(BillDetailFragment.class, extras);
                break;
            case 7: // 我的
                extras.put("index", 2);
                navigator.startPageWithParams(MainTabsActivity.class, extras);
                break;
            case 8:
                extras.put("orderType", 3);
                navigator.startPageWithParams(OrderListFragment.class, extras);
                break;
            case 9:
                extras.put("orderType", 1);
                navigator.startPageWithParams(OrderListFragment.class, extras);
                break;
            case 10:
                extras.put("orderType", 2);
                navigator.startPageWithParams(OrderListFragment.class, extras);
                break;
            case 11: // 首页
                navigator.startPageWithParams(MainTabsActivity.class, extras);
                break;
            case 12: // 活动会场
                if (!TextUtils.isEmpty(url)) {
                    extras.put("templateId", url);
                    navigator.startPageWithParams(EventActivity.class, extras);
                }
                break;
            case 20: // 秒杀购买页: params commodityId, spikeId
                navigator.startPageWithParams(FastBuyDetailFragment.class, extras);
                break;
            case 21: // 限时抢购
                navigator.startPageWithParams(LimitFragment.class, extras);
                break;
            case 25: // 分类商品列表: [title]|[id]
                if (!TextUtils.isEmpty(url)) {
                    String[] category = url.split("\\|");
                    if (category.length > 1) {
                        SubFrontCategoriesBean bean = new SubFrontCategoriesBean();
                        bean.setTitle(category[0]);
                        bean.setId(category[1]);
                        extras.put("thridbean", bean);
                        navigator.startPageWithParams(CategorySearchFragment.class, extras);
                    }
                }
                break;
            case 26: // 商品列表: [title]|[categoryId]|[brand]
                if (!TextUtils.isEmpty(url)) {
                    String[] list = url.split("\\|", -1);
                    if (list.length > 2) {
                        extras.put("title", list[0]);
                        extras.put("cat", list[1]);
                        extras.put("brand", list[2]);
                        navigator.startPageWithParams(CommodityListFragment.class, extras);
                    }
                }
                break;
            default:
                break;
        }
    }
}

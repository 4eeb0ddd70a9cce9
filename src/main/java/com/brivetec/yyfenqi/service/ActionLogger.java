/*
 * Records page and click tracking events, sending one log entry per call to the server through
 * InstallmentApi.uploadLogs. logPage and logAction fill in defaults and call logActionWithExt.
 * logOrderAction wraps order fields in an OrderExtBean first. logActionWithExt calls uploadLogs
 * with a callback that ignores the result and returns true for every error. Each upload also
 * stores its new action id in preferences under X_ACTION_ID, so every call overwrites the stored
 * id. The string constants are page and module values that callers pass in.
 */
package com.brivetec.yyfenqi.service;

import com.renbera.http.TaskCallback;
import com.renbera.http.error.ApiException;
import com.renbera.util.DeviceUtil;
import com.renbera.util.Md5Util;
import com.renbera.util.PrefsHelper;
import com.brivetec.yyfenqi.api.InstallmentApi;
import com.brivetec.yyfenqi.api.RequestTask;
import com.brivetec.yyfenqi.base.Navigator;
import com.brivetec.yyfenqi.bean.logs.LogsBneas;
import com.brivetec.yyfenqi.bean.logs.OrderExtBean;
import com.brivetec.yyfenqi.bean.logs.UploadLogsBean;

import java.util.ArrayList;
import java.util.List;

/**打点记录
 *
 *
 */
public class ActionLogger {


    // 首页
    public static final String ACTION_HOME = "home";
    // 商品详情
    public static final String GOODS_DETAIL = "goodsDetail";
    // 确认订单
    public static final String CONFIRM_ORDER = "confirmOrder";
    // 收银台
    public static final String CASHIER = "cashier";
    // 订单详情
    public static final String ORDER_DETAIL = "orderDetail";
    /**
     * Differs from ORDER_DETAIL only in the case of its first letter; page values reach the entry
     * exactly as written, so the two stay distinct.
     */
    public static final String ORDER_DETAIL_PAGE = "OrderDetail";
    //广告
    public static final String AD_START = "AdStart";
    //活动
    public static final String ACTIVITY = "activity";
    //购物车
    public static final String SHOPPING_CART = "shoppingcart";
    //搜索
    public static final String SEARCH_PAGE = "search";
    //类目列表
    public static final String CATEGORY_LIST_PAGE = "cotegorylist";
    //个人中心page值
    public static final String USER ="user";
    //帮助反馈page值
    public static final String HELP_FEEDBACK = "helpAfeedback";
    //实时提醒
    public static final String REAL_TIME_REMIND = "realTimeRemind";
    //类目
    public static final String CATEGORY_PAGE = "cotegory";

    //店铺
    public static final String SHOP = "shop";




    //通用行为统计
    //点击
    public static final String CLICK = "click";
    //展示
    public static final String SHOW = "show";

    //优惠券
    public static final String COUPON_PAGE = "coupon";
    //品牌
    public static final String BRAND = "brand";
    //商品
    public static final String COMMODITY = "commodity";
    /*热销相关*/
    //热销推荐
    public static final String HOT_RECOMMEND = "hotRecommend";
    //超链接
    public static final String HYPERLINK = "hyperlink";
    //热销商品
    public static final String HOT_COMMODITY = "hotCommodity";
    // 订单首页
    public static final String CANCER_ORDER = "cancerorder";
    /**
     * These values mix upper and lower case with hyphens; the strings are copied into the log
     * entry unchanged, so case and punctuation are part of each value.
     */
    public static final String ORDER_PAYMENT = "order-payment";
    public static final String CANCEL = "Cancel";
    public static final String AFTER_SALE = "Aftersale";
    public static final String SHOPPING_CART_BUY = "shoppingcart-buy";
    public static final String PAYMENT = "Payment";
    //搜索页面
    public static final String SEARCH = "search";
    /**
     * SEARCH above holds the same text as SEARCH_PAGE, "search", so entries built from either look
     * identical.
     */
    public static final String SEARCH_CANCEL = "search-cancel";
    public static final String SEARCH_HOT = "search-hot";
    public static final String SEARCH_LIST = "search-list";
    //类目相关
    public static final String CATEGORY_LIST= "Categorylist";
    public static final String CATEGORY= "Category";
    public static final String CATEGORY_THREE= "Categorythree";
    public static final String CATEGORY_ONE= "Categoryone";
    public static final String CATEGORY_ONE_BANNER= "Categoryonebanner";
    //订单
    public static final String ORDER_WAITING = "order-waiting";
    public static final String ORDER_NOW = "order-now";
    public static final String ORDER_REFUND = "order-refund";
    public static final String ORDER_ALL = "order-all";
    //个人中心
    public static final String COUPON = "coupon";
    public static final String HELP = "help";
    public static final String ABOUT = "about";
    public static final String WECHAT_CUSTOM_SERVICE = "wechatcustomservice";
    public static final String CUSTOM_SERVICE = "customservice";
    public static final String SET = "set";
    //新店铺
    public static final String SHOP_TOTAL_SKU = "shoptotalsku";
    public static final String SHOP_HOT_SALE = "shophotsale";
    public static final String SHOP_SKU = "shopsku";
    public static final String SHOP_HOT_SKU = "shophotsku";

    public static final String SKU_SHOP = "skushop";
    public static final String SKU_SHOPPING_CART = "skushoppingcart";
    public static final String ADD_SHOPPING_CART = "addshoppingcart";
    public static final String BUY_NOW = "buynow";
    public static final String CONFIRM_PAYMENT = "ConfirmPayment";
    //联系客服
    public static final String CONNECT_KEFU_IM = "conectKefuIm";

    public static final String LOG_URL = "https://log.shop.example/mall/action";

    /**
     * Wraps exactly one LogsBneas entry in an UploadLogsBean and posts it. The result goes to
     * callback.onSuccess, and only the first ApiException goes to callback.onError. The parameter
     * order is page, module, index, unlike logAction's page, index, module.
     */
    private static void uploadLogs(final Navigator navigator,final String page, final String module, final String index,final Object ext, final DataCallback<Boolean> callback) {
        RequestTask task = new RequestTask(false, navigator, new TaskCallback() {
            Boolean result;
            @Override
            public void execute() throws ApiException {
                UploadLogsBean uploadLogsBean = new UploadLogsBean();
                List<LogsBneas> logsBneasList = new ArrayList<LogsBneas>();
                LogsBneas logsBneas = new LogsBneas();
                // Every entry is tagged "click", whatever page or module the caller passes.
                logsBneas.setAction("click");
                // The MD5 input is device id, current milliseconds, page and module joined as
                // text; for example, device "d1", time 1000, page "home" and module "click" hash
                // the string "d11000homeclick". The clock part gives repeated calls different ids.
                String actionId = Md5Util.md5(DeviceUtil.getDeviceId() + System.currentTimeMillis() + page + module);
                // Saved before the upload is sent, so X_ACTION_ID holds the id of the latest entry
                // built even if that upload then fails.
                PrefsHelper.putString(navigator.getCurrentActivity(), "X_ACTION_ID", actionId);
                logsBneas.setActionId(actionId);
                logsBneas.setModule(module);
                logsBneas.setPage(page);
                // A second clock read, so it can be slightly later than the time hashed into
                // actionId; it is stored as decimal text.
                logsBneas.setTime(System.currentTimeMillis()+"");
                logsBneas.setIndex(index);
                // With a null ext, setExt is skipped and the entry keeps the ext it was created
                // with.
                if (ext != null){
                    logsBneas.setExt(ext);
                }
                logsBneasList.add(logsBneas);
                uploadLogsBean.setLogs(logsBneasList);
                    result = InstallmentApi.uploadLogs(uploadLogsBean);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public boolean onError(ApiException... errors) {
                // Only errors[0] is forwarded; any further errors are dropped and the callback's
                // boolean is returned unchanged.
                return callback.onError(errors[0]);
            }
        });
        task.execute("");
    }

    /**
     * 记录打点日志，module指定需要记录打点日志的模块名，可在上面找到所有模块名称
     *
     * @param page
     *            page指定需要记录打点日志的页面名，可在上面找到对应页面的page值
     */
    public static void logPage(Navigator navigator,String page, String module) {
        // Passes "" as index; logAction takes index before module, so the arguments are reordered
        // here.
        logAction(navigator,page, "", module);
    }

    /**
     * 记录订单点击埋点
     *
     * @param page 页面名
     * @param module 模块
     * @param orderId 订单id
     * @param orderType 订单类型
     * @param orderStatus 订单状态
     */
    public static void logOrderAction(Navigator navigator,String page, String module,String orderId,String orderType,String orderStatus){
        // Order data travels in ext, and index is sent as "".
        OrderExtBean orderExtBean = new OrderExtBean();
        // ""+value turns each argument into text, so a null orderId becomes the four-character
        // string "null" instead of null.
        orderExtBean.setOrderId(""+orderId);
        orderExtBean.setOrderType(""+orderType);
        orderExtBean.setOrderStatus(""+orderStatus);
        logActionWithExt(navigator,page,"",module,orderExtBean);
    }

    /**
     * 记录点击打点日志，module指定需要记录打点日志的模块名，可在上面找到所有模块名称
     * @param index 索引
     */
    public static void logAction(Navigator navigator,String page, String index, String module) {
       logActionWithExt(navigator,page,index,module,null);
    }

    /**
     * 点击详情埋点统计
     *
     * @param page  详情进入来源
     * @param index 点击项
     * @param module 在何模块点击
     * @param ext 额外参数
     */
    public static void logActionWithExt(final Navigator navigator,String page,String index,String module,Object ext){
        // The callback discards the upload result and returns true for every ApiException, so
        // callers of the public methods never learn whether logging succeeded.
        uploadLogs(navigator, page, module,index,ext,new AbstractDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {

            }

            @Override
            public boolean onError(ApiException error) {
                return true;
            }
        });
    }
}

/*
 * Persists app data through PageContentDao and reads it back, using the application object from
 * ActivityStack for every call. Each save method builds a fresh dao and writes one value under a
 * fixed key: either a literal string or the fully qualified class name of a type, with bean values
 * serialized by JsonUtils.toJson. Matching getters read the same key. The first few parse the
 * stored text themselves and turn parse failures into null, while the rest hand the key and target
 * class straight to getAs. Save and get pairs share nothing but that key, so a key change must be
 * made on both sides.
 */
package com.brivetec.yyfenqi.service;

import android.os.Message;

import com.renbera.util.JsonUtils;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.bean.LoginUser;
import com.brivetec.yyfenqi.bean.OpenScreenBean;
import com.brivetec.yyfenqi.bean.User;
import com.brivetec.yyfenqi.bean.XclickBean;
import com.brivetec.yyfenqi.bean.YYUser;
import com.brivetec.yyfenqi.bean.cashloan.CreditHomeBeanV2;
import com.brivetec.yyfenqi.bean.common.NewSearchBean;
import com.brivetec.yyfenqi.bean.current.CurrentInterestStatistic;
import com.brivetec.yyfenqi.bean.home.HomeListBean;
import com.brivetec.yyfenqi.bean.home.HomeTabListBeanV2;
import com.brivetec.yyfenqi.bean.orders.WeiChartPayBean;
import com.brivetec.yyfenqi.bean.shoppingcartbean.LimitTileMeBean;
import com.brivetec.yyfenqi.bean.shoppingcartbean.ShoppingCartDataBen;
import com.brivetec.yyfenqi.dao.PageContentDao;

/**
 * 缓存获取类
 */
public class CacheStore {

    /*用户名*/
    public static void saveUsername(String username) {
        // Stored as the raw string without JSON encoding; getUsername reads the same key.
        new PageContentDao(ActivityStack.getApplication()).putValue("Android_yyfq_username", username);
    }

    public static String getUsername() {
        String result = new PageContentDao(ActivityStack.getApplication()).getAs("Android_yyfq_username", String.class);
        // A missing value comes back as the empty string rather than null, so callers need no null
        // check.
        return result == null ? "" : result;
    }

    /*首页缓存数据*/
    public static void saveHomeData(HomeListBean listData) {
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        // Clearing is done by writing the empty string instead of removing the key; a later
        // getHomeData then finds non-null text and relies on the parse below.
        if (listData != null)
            dao.putValue("Android_yyfq_homeData", JsonUtils.toJson(listData));
        else
            dao.putValue("Android_yyfq_homeData", "");
    }

    public static HomeListBean getHomeData() {
        HomeListBean obj = null;

        String homeString = new PageContentDao(ActivityStack.getApplication()).getAs("Android_yyfq_homeData", String.class);
        if (homeString != null) {
            try {
                // Any exception from parsing is swallowed and obj stays null, so callers see the
                // same null for a missing key and for unreadable cached text.
                obj = JsonUtils.fromJson(homeString, HomeListBean.class);
            } catch (Exception e) {
            }
        }
        return obj;
    }

    /*首页数据 V2*/
    public static void saveHomeTabV2(HomeTabListBeanV2 tabListBeanV2){
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        // Same pattern as saveHomeData: null writes the empty string under the V2 key.
        if (tabListBeanV2 != null)
            dao.putValue("Android_yyfq_v2", JsonUtils.toJson(tabListBeanV2));
        else
            dao.putValue("Android_yyfq_v2", "");
    }
    /*获取首页数据 V2*/
    public static HomeTabListBeanV2 getHomeTabV2(){
        HomeTabListBeanV2 obj = null;

        String tabHomeString = new PageContentDao(ActivityStack.getApplication()).getAs("Android_yyfq_v2", String.class);
        if (tabHomeString != null) {
            try {
                // As in getHomeData, a parse failure is ignored and null is returned.
                obj = JsonUtils.fromJson(tabHomeString, HomeTabListBeanV2.class);
            } catch (Exception e) {
            }
        }
        return obj;
    }

    /*信用贷首页数据*/
    public static void saveCreditHome(CreditHomeBeanV2 creditHome) {
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        // The key is Android_yyfq_tab2, shared with getCreditHome; null clears it with the empty
        // string.
        if (creditHome != null)
            dao.putValue("Android_yyfq_tab2", JsonUtils.toJson(creditHome));
        else
            dao.putValue("Android_yyfq_tab2", "");
    }

    public static CreditHomeBeanV2 getCreditHome() {
        CreditHomeBeanV2 obj = null;

        String creditString = new PageContentDao(ActivityStack.getApplication()).getAs("Android_yyfq_tab2", String.class);
        if (creditString != null) {
            try {
                obj = JsonUtils.fromJson(creditString, CreditHomeBeanV2.class);
            } catch (Exception e) {
            }
        }
        return obj;
    }

    // 开屏页
    public static void saveOpenScreen(OpenScreenBean openScreen) {
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        if (openScreen != null)
            dao.putValue("Android_open_screen_data", JsonUtils.toJson(openScreen));
        else
            dao.putValue("Android_open_screen_data", "");
    }

    public static OpenScreenBean getOpenScreen() {
        OpenScreenBean obj = null;

        String openScreenString = new PageContentDao(ActivityStack.getApplication()).getAs("Android_open_screen_data", String.class);
        if (openScreenString != null) {
            try {
                // Unlike the other parsing getters, a failure here prints the stack trace before
                // falling back to null.
                obj = JsonUtils.fromJson(openScreenString, OpenScreenBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                obj = null;
            }
        }
        return obj;
    }

    /*ticket*/
    public static void saveTicket(String ticket) {
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());

        // The ticket goes through JsonUtils.toJson before storage, unlike the username, and
        // getTicket reads it back as a String; an absent value becomes the empty string there.
        dao.putValue("Android_ticket", JsonUtils.toJson(ticket));
    }

    public static String getTicket() {
        String ticket = new PageContentDao(ActivityStack.getApplication()).getAs("Android_ticket", String.class);
        return ticket == null ? "" : ticket;
    }

    // 首页搜索框内数据
    public static void savenewSearch(NewSearchBean newSearch) {
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        // Keyed by the fully qualified class name of NewSearchBean, which getNewSearch reuses; a
        // null bean is passed to toJson unchecked.
        dao.putValue(NewSearchBean.class.getName(), JsonUtils.toJson(newSearch));
    }

    public static NewSearchBean getNewSearch() {
        // Unlike the string getters, there is no empty fallback: whatever getAs yields for an
        // absent key is returned as is.
        return new PageContentDao(ActivityStack.getApplication()).getAs(NewSearchBean.class.getName(), NewSearchBean.class);
    }

    // 购物车地址数据
    public static void saveAddressDto(final ShoppingCartDataBen.AddressDtoEntity addressDto) {
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        // The key is the LoginUser class name, not the address type's, so getAddressDto reads that
        // same name.
        dao.putValue(LoginUser.class.getName(), JsonUtils.toJson(addressDto));
    }

    public static ShoppingCartDataBen.AddressDtoEntity getAddressDto() {
        return new PageContentDao(ActivityStack.getApplication()).getAs(LoginUser.class.getName(), ShoppingCartDataBen.AddressDtoEntity.class);
    }

    // 微信支付参数
    public static void saveWeiChartPay(final WeiChartPayBean payParams) {
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        dao.putValue(WeiChartPayBean.class.getName(), JsonUtils.toJson(payParams));
    }

    public static WeiChartPayBean getWeiChartPay() {
        return new PageContentDao(ActivityStack.getApplication()).getAs(WeiChartPayBean.class.getName(), WeiChartPayBean.class);
    }

    // message
    public static void saveMessage(final Message message) {
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        // An android.os.Message is serialized with JsonUtils like the beans, and getMessage asks
        // getAs to rebuild a Message from that key.
        dao.putValue(Message.class.getName(), JsonUtils.toJson(message));
    }

    public static Message getMessage() {
        return new PageContentDao(ActivityStack.getApplication()).getAs(Message.class.getName(), Message.class);
    }

    public static void saveYYUser(final YYUser user) {
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        // YYUser and User are kept under separate class-name keys, so saving one does not touch
        // the other.
        dao.putValue(YYUser.class.getName(), JsonUtils.toJson(user));
    }

    public static YYUser getYYUser() {
        return new PageContentDao(ActivityStack.getApplication()).getAs(YYUser.class.getName(), YYUser.class);
    }

    // 我的用户数据信息详情
    public static void saveUser(final User user) {
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        dao.putValue(User.class.getName(), JsonUtils.toJson(user));
    }

    public static User getUser() {
        return new PageContentDao(ActivityStack.getApplication()).getAs(User.class.getName(), User.class);
    }

    // 利息统计数据
    public static void saveInterestStatistic(final CurrentInterestStatistic statistic) {
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        // Keyed by the CurrentInterestStatistic class name; getInterestStatistic reads it back
        // with getAs.
        dao.putValue(CurrentInterestStatistic.class.getName(), JsonUtils.toJson(statistic));
    }

    public static CurrentInterestStatistic getInterestStatistic() {
        return new PageContentDao(ActivityStack.getApplication()).getAs(CurrentInterestStatistic.class.getName(), CurrentInterestStatistic.class);
    }

    /*购物车数据缓存*/
    public static void saveShoppingCart(final ShoppingCartDataBen bean) {
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        // The whole cart bean is stored as one JSON value under its class name, separate from the
        // nested address type saved by saveAddressDto.
        dao.putValue(ShoppingCartDataBen.class.getName(), JsonUtils.toJson(bean));
    }

    public static ShoppingCartDataBen getShoppingCart() {
        return new PageContentDao(ActivityStack.getApplication()).getAs(ShoppingCartDataBen.class.getName(), ShoppingCartDataBen.class);
    }

    public static LimitTileMeBean getLimitTileMe() {
        // The getter comes before its save method here; both use the LimitTileMeBean class name as
        // key.
        return new PageContentDao(ActivityStack.getApplication()).getAs(LimitTileMeBean.class.getName(), LimitTileMeBean.class);
    }

    public static void saveLimitTileMe(final LimitTileMeBean bean) {
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        dao.putValue(LimitTileMeBean.class.getName(), JsonUtils.toJson(bean));
    }

    public static void saveXclick(final XclickBean bean){
        PageContentDao dao = new PageContentDao(ActivityStack.getApplication());
        // Keyed by the XclickBean class name and read back by getXclick below.
        dao.putValue(XclickBean.class.getName(), JsonUtils.toJson(bean));
    }
    public static XclickBean getXclick(){
        return new PageContentDao(ActivityStack.getApplication()).getAs(XclickBean.class.getName(), XclickBean.class);
    }
}

/*
 * Models a credit home screen: a status with its description, groups, a banner flag and banner
 * list, a jump URL with its type, quota detail text and flag, a remind box, a notice, an open-card
 * tip flag, limit details and detail entries. Lists are guarded in different ways: the banner list
 * getter swaps in a new unstored list when empty, and the groups getter only when null. Most
 * string getters go through StringUtils.nonNull, while remindBox, limitDetails and goToDetails are
 * returned as stored. LimitDetailsBean and GoToDetailsBean pass their strings through
 * StringUtils.nonNull, while BannerToShowListBean returns its public fields as stored.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import com.renbera.util.ListUtils;
import com.brivetec.yyfenqi.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreditHomeBeanV2 implements Serializable{

    private int status;
    private String statusDesc;
    private List<GroupsBean> groups;
    /**
     * This banner display flag is kept apart from bannerToShowList, and the list getter does not
     * consult it.
     */
    private int showBanner;
    private List<BannerToShowListBean> bannerToShowList;
    private int gotoUrlType;// 1 原生 2 H5
    private String gotoUrl;// 跳转路径
    private String quotaDetailsMsg;
    private int showQuotaDetails;// 1显示

    /**
     * These accessors come before the remindBox declaration, which Java allows. Unlike statusDesc,
     * this getter returns the field without StringUtils.nonNull.
     */
    public String getRemindBox() {
        return remindBox;
    }

    public void setRemindBox(String remindBox) {
        this.remindBox = remindBox;
    }

    private String remindBox;
    private String noticeMsg;
    private int showOpenCardTip;
    private List<LimitDetailsBean> limitDetails;
    private List<GoToDetailsBean> goToDetails;

    /**
     * When ListUtils.isEmpty reports the list empty, a new ArrayList is returned but not stored.
     * Additions to it are lost, and repeated calls return different lists.
     */
    public List<BannerToShowListBean> getBannerToShowList() {
        return ListUtils.isEmpty(bannerToShowList) ?new ArrayList<BannerToShowListBean>():bannerToShowList;
    }

    public void setBannerToShowList(List<BannerToShowListBean> bannerToShowList) {
        this.bannerToShowList = bannerToShowList;
    }

    public int getShowBanner() {
        return showBanner;
    }

    public void setShowBanner(int showBanner) {
        this.showBanner = showBanner;
    }

    public int getGotoUrlType() {
        return gotoUrlType;
    }

    public void setGotoUrlType(int gotoUrlType) {
        this.gotoUrlType = gotoUrlType;
    }

    /**
     * Only null is replaced: an empty list set through setGroups is returned as that same object,
     * whereas getBannerToShowList swaps empty lists too. The replacement list is not stored.
     */
    public List<GroupsBean> getGroups() {
        return groups == null ?new ArrayList<GroupsBean>():groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Passes the stored text through StringUtils.nonNull before returning it. Every other string
     * getter in this outer class does the same except getRemindBox.
     */
    public String getStatusDesc() {
        return StringUtils.nonNull(statusDesc);
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getQuotaDetailsMsg() {
        return StringUtils.nonNull(quotaDetailsMsg);
    }

    public void setQuotaDetailsMsg(String quotaDetailsMsg) {
        this.quotaDetailsMsg = quotaDetailsMsg;
    }

    public int getShowQuotaDetails() {
        return showQuotaDetails;
    }

    public void setShowQuotaDetails(int showQuotaDetails) {
        this.showQuotaDetails = showQuotaDetails;
    }

    public String getNoticeMsg() {
        return StringUtils.nonNull(noticeMsg);
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public String getGotoUrl() {
        return StringUtils.nonNull(gotoUrl);
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public int getShowOpenCardTip() {
        return showOpenCardTip;
    }

    public void setShowOpenCardTip(int showOpenCardTip) {
        this.showOpenCardTip = showOpenCardTip;
    }

    /**
     * Returned as stored, possibly null, with no empty default like getGroups.
     */
    public List<LimitDetailsBean> getLimitDetails() {
        return limitDetails;
    }

    public void setLimitDetails(List<LimitDetailsBean> limitDetails) {
        this.limitDetails = limitDetails;
    }

    /**
     * Static nested, so it needs no CreditHomeBeanV2 instance. Its two string getters go through
     * StringUtils.nonNull, while the setters store raw values.
     */
    public static class LimitDetailsBean implements Serializable {
        /**
         * 1：总额度
         * 2：循环额度
         * 3：单笔额度
         */
        private int type;
        private String label;
        private String limitAmount;

        public String getLimitAmount() {
            return StringUtils.nonNull(limitAmount);
        }

        public void setLimitAmount(String limitAmount) {
            this.limitAmount = limitAmount;
        }

        public String getLabel() {
            return StringUtils.nonNull(label);
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }


    }

    /**
     * Same as getLimitDetails: there is no default, and it may return null.
     */
    public List<GoToDetailsBean> getGoToDetails() {
        return goToDetails;
    }

    public void setGoToDetails(List<GoToDetailsBean> goToDetails) {
        this.goToDetails = goToDetails;
    }

    public static class GoToDetailsBean implements Serializable {
        /**
         * title : 帮助中心
         * subtitle : 风控数据会影响额度，请谨慎查询
         * type :
         */
        private int canClick;

        /**
         * Held beside canClick. Nothing in this class ties the two together, so callers decide
         * when to show it.
         */
        private String canNotClickMsg;


        private String goToUrl;
        private int goToUrlType;// 1 原生 2 H5

        private String tipMsg;


        private String title;
        private String subtitle;
        private int type;

        public String getCanNotClickMsg() {
            return StringUtils.nonNull(canNotClickMsg);
        }

        public void setCanNotClickMsg(String canNotClickMsg) {
            this.canNotClickMsg = canNotClickMsg;
        }

        public String getGoToUrl() {
            return StringUtils.nonNull(goToUrl);
        }

        public void setGoToUrl(String goToUrl) {
            this.goToUrl = goToUrl;
        }

        public int getGoToUrlType() {
            return goToUrlType;
        }

        public void setGoToUrlType(int goToUrlType) {
            this.goToUrlType = goToUrlType;
        }

        public int getCanClick() {
            return canClick;
        }

        public void setCanClick(int canClick) {
            this.canClick = canClick;
        }

        public String getTipMsg() {
            return StringUtils.nonNull(tipMsg);
        }

        public void setTipMsg(String tipMsg) {
            this.tipMsg = tipMsg;
        }

        public String getTitle() {
            return StringUtils.nonNull(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return StringUtils.nonNull(subtitle);
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

    }
    /**
     * Inner, not static, so each instance needs an enclosing CreditHomeBeanV2. Its fields are
     * public and its getters return them as stored, with no StringUtils.nonNull guard.
     */
    public class BannerToShowListBean implements Serializable{

        public String goToUrl;
        public int goToUrlType;//	Int	跳转 H5/app 0 不跳转 1 原生 2 H5
        public String androidIconUrl;
        public String iosIconUrl;
        public int canClick;//	int	是否可点击 1 可点击 0 不可点击
        public String tipMsg;

        public String getAndroidIconUrl() {
            return androidIconUrl;
        }

        public void setAndroidIconUrl(String androidIconUrl) {
            this.androidIconUrl = androidIconUrl;
        }

        public String getIosIconUrl() {
            return iosIconUrl;
        }

        public void setIosIconUrl(String iosIconUrl) {
            this.iosIconUrl = iosIconUrl;
        }

        public String getGoToUrl() {
            return goToUrl;
        }

        public void setGoToUrl(String goToUrl) {
            this.goToUrl = goToUrl;
        }

        public int getGoToUrlType() {
            return goToUrlType;
        }

        public void setGoToUrlType(int goToUrlType) {
            this.goToUrlType = goToUrlType;
        }

        public int getCanClick() {
            return canClick;
        }

        public void setCanClick(int canClick) {
            this.canClick = canClick;
        }

        public String getTipMsg() {
            return tipMsg;
        }

        public void setTipMsg(String tipMsg) {
            this.tipMsg = tipMsg;
        }

    }
}

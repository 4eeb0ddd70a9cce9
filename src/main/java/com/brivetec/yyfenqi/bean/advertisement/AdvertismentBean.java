/*
 * Holds an advertisement payload: a tab flag, a ShowObjBean message block, a single AdsBean under
 * isShowMap, a campaign and a list of ads. The campaign and ad-list getters create and store empty
 * defaults, so callers always get a live object they can change. AdsBean getters pick between two
 * sets of fields by picShownType, while its setters always write the first set.
 */
package com.brivetec.yyfenqi.bean.advertisement;

import com.renbera.util.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdvertismentBean implements Serializable {
    private int showTab;
    private ShowObjBean showObj;
    private AdsBean isShowMap;
    private CampaignBean campaign;
    private List<AdsBean> ads;

    public int getShowTab() {
        return showTab;
    }

    public void setShowTab(int showTab) {
        this.showTab = showTab;
    }

    public ShowObjBean getShowObj() {
        return showObj;
    }

    public void setShowObj(ShowObjBean showObj) {
        this.showObj = showObj;
    }

    public AdsBean getIsShowMap() {
        return isShowMap;
    }

    public void setIsShowMap(AdsBean isShowMap) {
        this.isShowMap = isShowMap;
    }

    /**
     * On first access with no campaign set, creates a CampaignBean and keeps it, so later calls
     * return the same instance. Because CampaignBean is an inner class, the new one is bound to
     * this AdvertismentBean.
     */
    public CampaignBean getCampaign() {
        if (campaign == null) {
            campaign = new CampaignBean();
        }
        return campaign;
    }

    public void setCampaign(CampaignBean campaign) {
        this.campaign = campaign;
    }

    /**
     * When ListUtils.isEmpty reports the list empty, a new ArrayList replaces the field and is
     * returned, so items added to it stay in the bean. An empty list passed to setAds is dropped
     * in favour of this new one.
     */
    public List<AdsBean> getAds() {
        if (ListUtils.isEmpty(ads)) {
            ads = new ArrayList<>();
        }
        return ads;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    /**
     * Inner, not static, so an instance needs an enclosing AdvertismentBean, which getCampaign
     * supplies.
     */
    public class CampaignBean implements Serializable {
        private int actionType;
        private String img;
        private String url;

        public int getActionType() {
            return actionType;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class AdsBean implements Serializable {
        private int actionType;// 1:下载H5广告落地页 2:下载轻应用广告落地页 3:下载应用市场落地页 4:弹新页H5页
        private String img;
        private String url;
        private int isShow;
        private String homePicType;//  string      1:下载H5广告落地页 * 2:下载轻应用广告落地页 * 3:下载应用市场落地页（H5） * 4:弹新页H5页
        private String homePicUrl;//    string	图片地址
        private String homePicGotoUrl;//string	点击跳转到的链接
        private int picShownType;//     int       图片展示方式：0:不展示图片，1:展示图片

        public int getPicShownType() {
            return picShownType;
        }

        public void setPicShownType(int picShownType) {
            this.picShownType = picShownType;
        }

        public String getHomePicType() {
            return homePicType;
        }

        public void setHomePicType(String homePicType) {
            this.homePicType = homePicType;
        }

        public String getHomePicUrl() {
            return homePicUrl;
        }

        public void setHomePicUrl(String homePicUrl) {
            this.homePicUrl = homePicUrl;
        }

        public String getHomePicGotoUrl() {
            return homePicGotoUrl;
        }

        public void setHomePicGotoUrl(String homePicGotoUrl) {
            this.homePicGotoUrl = homePicGotoUrl;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        /**
         * With picShownType 1 the type comes from parsing homePicType; for example, "3" gives 3.
         * Integer.valueOf throws NumberFormatException when homePicType is null or not a number.
         * Any other picShownType returns actionType.
         */
        public int getActionType() {
            return picShownType == 1 ? Integer.valueOf(homePicType) : actionType;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        /**
         * Uses the same switch as getActionType. With picShownType 1 it returns homePicUrl, so a
         * value given to setImg is then not what this returns.
         */
        public String getImg() {
            return picShownType == 1 ? homePicUrl : img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return picShownType == 1 ? homePicGotoUrl : url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

/*
 * Holds one recharge screen's data: a merchant, a document string, two lists of BillEntity items
 * (the bill list and the flow list), a jump target and an integer flag, each reached through a
 * getter/setter pair. Some getters replace null with an empty value so callers can read them
 * without null checks, while getDocument and getJumpDTO pass null through. BillEntity describes a
 * single list item and carries its own JumpDTOCharge, separate from the bean-level one.
 */
package com.brivetec.yyfenqi.bean.charge;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值Bean
 */
public class ChargeGirdViewBean {
    /**
     * 商家
     */
    private String merchant;
    /**
     * 协议
     */
    private String document;
    /**
     * 手机充值
     */
    private List<BillEntity> bill;
    /**
     * 流量充值
     */
    private List<BillEntity> flow;
    /**
     * 跳转
     */
    private JumpDTOCharge jumpDTO;
    /**
     * 标识
     */
    private int flag = 0;

    /**
     * Returns "" instead of null when no merchant was set; an empty string set earlier comes back
     * unchanged.
     */
    public String getMerchant() {
        return merchant == null ? "" : merchant;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    /**
     * Unlike getMerchant, this may return null, so callers must check before using the text.
     */
    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    /**
     * When no list was set, each call builds a new empty ArrayList that is not stored, so items
     * added to it never reach the bean; call setBill to keep them. A list that was set is returned
     * itself, not a copy.
     */
    public List<BillEntity> getBill() {
        return bill == null ? new ArrayList<BillEntity>() : bill;
    }

    public void setBill(List<BillEntity> bill) {
        this.bill = bill;
    }

    /**
     * Same null handling as getBill: a fresh, unstored empty list when unset, otherwise the stored
     * list itself.
     */
    public List<BillEntity> getFlow() {
        return flow == null ? new ArrayList<BillEntity>() : flow;
    }

    public void setFlow(List<BillEntity> flow) {
        this.flow = flow;
    }

    /**
     * Reads 0 until setFlag is called, because of the field's initializer.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * May return null; only the two list getters substitute a default here.
     */
    public JumpDTOCharge getJumpDTO() {
        return jumpDTO;
    }

    public void setJumpDTO(JumpDTOCharge jumpDTO) {
        this.jumpDTO = jumpDTO;
    }

    /**
     * One item of the bill or flow list. Its String getters default differently: getCommodityId,
     * getCampaignid and getDocuments turn both null and "" into "", getCommodityName and
     * getOperatorCompany turn only null into "", and getDenominationPrice returns the raw value.
     */
    public static class BillEntity {

        /**
         * 名称
         */
        private String commodityName;
        /**
         * 面值
         */
        private String denominationPrice;
        /**
         * 手机号是否合法
         */
        private boolean isPhoneLegal;
        /**
         * 移动联通电信 标识
         */
        private String operatorCompany;
        /**
         * commodityId
         */
        private String commodityId;
        /**
         * 活动标识
         */
        private boolean campaign;
        /**
         * 活动id
         */
        private String campaignid;
        /**
         * 活动用的协议
         */
        private String documents;

        /**
         * price is a double kept beside the String denominationPrice; the class never derives one
         * from the other.
         */
        private double price;

        private int type;//跳转类型

        private JumpDTOCharge jumpDTO;

        /**
         * This item's own jump target, independent of ChargeGirdViewBean.getJumpDTO; may be null.
         */
        public JumpDTOCharge getJumpDTO() {
            return jumpDTO;
        }

        public void setJumpDTO(JumpDTOCharge jumpDTO) {
            this.jumpDTO = jumpDTO;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isPhoneLegal() {
            return isPhoneLegal;
        }

        public void setPhoneLegal(boolean isPhoneLegal) {
            this.isPhoneLegal = isPhoneLegal;
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so either one comes back as "".
         */
        public String getCommodityId() {
            return TextUtils.isEmpty(commodityId) ? "" : commodityId;
        }

        public void setCommodityId(String commodityId) {
            this.commodityId = commodityId;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        /**
         * Returns the stored value unchanged, including null.
         */
        public String getDenominationPrice() {
            return denominationPrice;
        }

        public void setDenominationPrice(String denominationPrice) {
            this.denominationPrice = denominationPrice;
        }

        /**
         * Only null becomes ""; an empty string passes through as is.
         */
        public String getCommodityName() {
            return commodityName == null ? "" : commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getOperatorCompany() {
            return operatorCompany == null ? "" : operatorCompany;
        }

        public void setOperatorCompany(String operatorCompany) {
            this.operatorCompany = operatorCompany;
        }

        public String getCampaignid() {
            return TextUtils.isEmpty(campaignid) ? "" : campaignid;
        }

        public void setCampaignid(String campaignid) {
            this.campaignid = campaignid;
        }

        public String getDocuments() {
            return TextUtils.isEmpty(documents) ? "" : documents;
        }

        public void setDocuments(String documents) {
            this.documents = documents;
        }

        public boolean isCampaign() {
            return campaign;
        }

        public void setCampaign(boolean campaign) {
            this.campaign = campaign;
        }
    }

}

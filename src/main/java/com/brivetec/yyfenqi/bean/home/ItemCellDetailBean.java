/*
 * Serializable data for one cell: eight text fields, two image paths, two BigDecimal prices and a
 * JumpBean. It has only getters and setters with no checks or defaults, so every field stays null
 * until set.
 */
package com.brivetec.yyfenqi.bean.home;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One cell of a home-page module: texts, prices, images and its jump target.
 */
public class ItemCellDetailBean implements Serializable {
    private String name;
    private String subName;
    private String title;
    private String label;
    private String img;
    /**
     * BigDecimal is Serializable, so both prices travel with the cell when it is serialized. Both
     * are null until set.
     */
    private BigDecimal price;
    private BigDecimal oldPrice;
    private String priceTitle;
    /**
     * Held as text, not as a count; nothing here parses it.
     */
    private String saleNum;
    private String buttonTitle;
    /**
     * Paired with campaignAttrImg by name only. The two are set separately, and nothing keeps them
     * in step.
     */
    private String campaignAttr;
    private String campaignAttrImg;
    /**
     * Java serialization of this cell also writes the JumpBean, so JumpBean must be Serializable
     * whenever jump is non-null, or writing fails with NotSerializableException.
     */
    private JumpBean jump;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(BigDecimal oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getPriceTitle() {
        return priceTitle;
    }

    public void setPriceTitle(String priceTitle) {
        this.priceTitle = priceTitle;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getCampaignAttr() {
        return campaignAttr;
    }

    public void setCampaignAttr(String campaignAttr) {
        this.campaignAttr = campaignAttr;
    }

    public String getCampaignAttrImg() {
        return campaignAttrImg;
    }

    public void setCampaignAttrImg(String campaignAttrImg) {
        this.campaignAttrImg = campaignAttrImg;
    }

    public JumpBean getJump() {
        return jump;
    }

    public void setJump(JumpBean jump) {
        this.jump = jump;
    }
}

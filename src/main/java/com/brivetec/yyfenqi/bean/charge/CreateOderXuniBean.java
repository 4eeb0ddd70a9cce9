/*
 * Holds a created virtual-commodity order: its id, description, picture, operator and the mobile
 * to top up, its price, discount, total and balance, pay-type and rule texts, the wallet status,
 * and a nested ConfirmOrderBean. Every String getter returns "" in place of null, so texts can be
 * shown without a null check. The BigDecimal getters and getOrderRespDTO, however, return null
 * when unset. Because the class is Serializable, writing it also writes a non-null orderRespDTO,
 * which must then be Serializable too or serialization throws.
 */
package com.brivetec.yyfenqi.bean.charge;

import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A created order of a virtual commodity (phone credit, game or QQ coins) and how it will be paid;
 * vcardStatus 1 means the wallet can pay.
 */
public class CreateOderXuniBean implements Serializable {
    private String orderId;
    private String commodityDesc;
    private String imageUrl;
    private String operatorCompany;
    private String rechargeMobile;
    /**
     * price, discount, totalPrice and balance are four separate values. No getter derives
     * totalPrice from price and discount, so they hold exactly what was set.
     */
    private BigDecimal price;
    private BigDecimal discount;
    private BigDecimal totalPrice;
    /**
     * balance is returned unchanged, null included, so arithmetic or compareTo on it needs a null
     * check first.
     */
    private BigDecimal balance;
    private String payTypeDesc;
    private String ruleDesc;
    /**
     * vcardStatus is a primitive int and reads 0 when unset. That is not the 1 which marks the
     * wallet as able to pay.
     */
    private int vcardStatus;
    private String vcardStatusDesc;
    /**
     * orderRespDTO is returned as is and may be null. It is also written out with this object on
     * serialization.
     */
    private ConfirmOrderBean orderRespDTO;

    public String getOrderId() {
        // A null id comes back as "". The same rule holds for every String getter in this class,
        // while the stored field stays null.
        return orderId == null ? "" : orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCommodityDesc() {
        return commodityDesc == null ? "" : commodityDesc;
    }

    public void setCommodityDesc(String commodityDesc) {
        this.commodityDesc = commodityDesc;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOperatorCompany() {
        return operatorCompany == null ? "" : operatorCompany;
    }

    public void setOperatorCompany(String operatorCompany) {
        this.operatorCompany = operatorCompany;
    }

    public String getRechargeMobile() {
        return rechargeMobile == null ? "" : rechargeMobile;
    }

    public void setRechargeMobile(String rechargeMobile) {
        this.rechargeMobile = rechargeMobile;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public String getPayTypeDesc() {
        return payTypeDesc == null ? "" : payTypeDesc;
    }

    public void setPayTypeDesc(String payTypeDesc) {
        this.payTypeDesc = payTypeDesc;
    }

    public String getRuleDesc() {
        return ruleDesc == null ? "" : ruleDesc;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public int getVcardStatus() {
        return vcardStatus;
    }

    public void setVcardStatus(int vcardStatus) {
        this.vcardStatus = vcardStatus;
    }

    public String getVcardStatusDesc() {
        return vcardStatusDesc == null ? "" : vcardStatusDesc;
    }

    public void setVcardStatusDesc(String vcardStatusDesc) {
        this.vcardStatusDesc = vcardStatusDesc;
    }

    public ConfirmOrderBean getOrderRespDTO() {
        return orderRespDTO;
    }

    public void setOrderRespDTO(ConfirmOrderBean orderRespDTO) {
        this.orderRespDTO = orderRespDTO;
    }
}

/*
 * Stores one order in full: identifiers, type and status codes, a commodity summary and its lines,
 * label and value attributes, buyer contact, amounts split into cash and vcard parts, refund,
 * checkout data, parcel tracking and after-sale flags. It stores values only, so totalPrice is
 * never recomputed from price, freight or discount here. Unlike CreateOrderBean it is not
 * Serializable, and it holds a DeliveryListBean, which is not Serializable either. Java
 * serialization of this object therefore throws NotSerializableException. The getters hand back
 * the stored lists and nested objects without copying.
 */
package com.brivetec.yyfenqi.bean.orders;

import com.brivetec.yyfenqi.bean.good.ConfirmOrderBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * An order with all its details, as shown in the order list and order detail pages.
 */
public class FullOrderDetails {
    private String orderId;
    private String orderCode;
    private String pid;
    /**
     * orderType and orderStatus are int codes whose values are not defined here. orderState is a
     * separate String, and nothing in this class keeps the two in step.
     */
    private int orderType;
    private int orderStatus;
    private String orderState;
    /**
     * createTime and countDown are longs whose unit this class does not fix. Both stay 0 when
     * unset, so a zero countDown cannot be told apart from a missing one.
     */
    private long createTime;
    private long countDown;
    private String commodityName;
    private String commodityAttr;
    /**
     * A primitive int that defaults to 0 when unset; it is stored independently of the quantities
     * in outlines.
     */
    private int commodityAmount;
    private String imageUrl;
    /**
     * Uses ShortOrdersDetailsV2, the same line type CreateOrderBean uses, so a change to that
     * class affects both beans.
     */
    private List<ShortOrdersDetailsV2> outlines;
    /**
     * Uses the nested FullOrderDetails.AttrsEntity. It is a different type from
     * FullOrderDetailsForTrain.AttrsEntity despite having the same fields, so a list of one cannot
     * be assigned to the other.
     */
    private List<AttrsEntity> attrs;
    private String buyerName;
    private String mobile;
    private String address;
    private String cmark;
    /**
     * Compare these amounts with compareTo, not equals. For example, new
     * BigDecimal("5.0").equals(new BigDecimal("5.00")) is false, while compareTo gives 0.
     */
    private BigDecimal price;
    private BigDecimal totalPrice;
    /**
     * Stored apart from totalPrice. Nothing here formats the amount into this text or keeps the
     * two consistent, and the same holds for payCashTip and payVcardTip.
     */
    private String totalPriceTip;
    private BigDecimal freight;
    private BigDecimal discount;
    private String acitivityDiscount;
    /**
     * payCashAmt and payVcardAmt are null until set, and BigDecimal.add throws
     * NullPointerException on a null argument, so adding the two parts needs null checks first.
     */
    private BigDecimal payCashAmt;
    private String payCashTip;
    private BigDecimal payVcardAmt;
    private String payVcardTip;
    /**
     * Null when no refund amount was set, so display code must not call methods on it without
     * checking.
     */
    private BigDecimal refundAmount;
    /**
     * Reuses ConfirmOrderBean from the goods package, so a change to that type also changes what
     * this order carries.
     */
    private ConfirmOrderBean checkoutCounterData;
    private DeliveryListBean delivery;
    /**
     * A separate primitive boolean that defaults to false. This class does not tie it to whether
     * delivery is null or set.
     */
    private boolean deliveryInfor;
    private boolean customExpress;
    /**
     * enableAf, customExpress and show are primitive booleans that read as false when unset.
     * aftersaleStep is a String that stays null in that case.
     */
    private boolean enableAf;
    private String aftersaleStep;
    private boolean show;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityAttr() {
        return commodityAttr;
    }

    public void setCommodityAttr(String commodityAttr) {
        this.commodityAttr = commodityAttr;
    }

    public int getCommodityAmount() {
        return commodityAmount;
    }

    public void setCommodityAmount(int commodityAmount) {
        this.commodityAmount = commodityAmount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<ShortOrdersDetailsV2> getOutlines() {
        return outlines;
    }

    public void setOutlines(List<ShortOrdersDetailsV2> outlines) {
        this.outlines = outlines;
    }

    public List<AttrsEntity> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<AttrsEntity> attrs) {
        this.attrs = attrs;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCmark() {
        return cmark;
    }

    public void setCmark(String cmark) {
        this.cmark = cmark;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPriceTip() {
        return totalPriceTip;
    }

    public void setTotalPriceTip(String totalPriceTip) {
        this.totalPriceTip = totalPriceTip;
    }

    public BigDecimal getFreight() {
        return freight;
    }

    public void setFreight(BigDecimal freight) {
        this.freight = freight;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public String getAcitivityDiscount() {
        return acitivityDiscount;
    }

    public void setAcitivityDiscount(String acitivityDiscount) {
        this.acitivityDiscount = acitivityDiscount;
    }

    public BigDecimal getPayCashAmt() {
        return payCashAmt;
    }

    public void setPayCashAmt(BigDecimal payCashAmt) {
        this.payCashAmt = payCashAmt;
    }

    public String getPayCashTip() {
        return payCashTip;
    }

    public void setPayCashTip(String payCashTip) {
        this.payCashTip = payCashTip;
    }

    public BigDecimal getPayVcardAmt() {
        return payVcardAmt;
    }

    public void setPayVcardAmt(BigDecimal payVcardAmt) {
        this.payVcardAmt = payVcardAmt;
    }

    public String getPayVcardTip() {
        return payVcardTip;
    }

    public void setPayVcardTip(String payVcardTip) {
        this.payVcardTip = payVcardTip;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public ConfirmOrderBean getCheckoutCounterData() {
        return checkoutCounterData;
    }

    public void setCheckoutCounterData(ConfirmOrderBean checkoutCounterData) {
        this.checkoutCounterData = checkoutCounterData;
    }

    public DeliveryListBean getDelivery() {
        return delivery;
    }

    public void setDelivery(DeliveryListBean delivery) {
        this.delivery = delivery;
    }

    public boolean isDeliveryInfor() {
        return deliveryInfor;
    }

    public void setDeliveryInfor(boolean deliveryInfor) {
        this.deliveryInfor = deliveryInfor;
    }

    public boolean isCustomExpress() {
        return customExpress;
    }

    public void setCustomExpress(boolean customExpress) {
        this.customExpress = customExpress;
    }

    public boolean isEnableAf() {
        return enableAf;
    }

    public void setEnableAf(boolean enableAf) {
        this.enableAf = enableAf;
    }

    public String getAftersaleStep() {
        return aftersaleStep;
    }

    public void setAftersaleStep(String aftersaleStep) {
        this.aftersaleStep = aftersaleStep;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * One label/value line of a virtual order.
     */
    public static class AttrsEntity {
        /**
         * label and value stay null until set, and neither is checked or trimmed here.
         */
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

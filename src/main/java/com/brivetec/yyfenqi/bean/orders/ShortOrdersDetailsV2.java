/*
 * Describes one commodity line: id, name, outline text, image path, unit price, quantity, an int
 * state and a cash text. It stores values and computes none. CreateOrderBean and FullOrderDetails
 * both hold lists of this type.
 */
package com.brivetec.yyfenqi.bean.orders;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One commodity line of an order. Passed between pages, so Serializable.
 */
public class ShortOrdersDetailsV2 implements Serializable {
    /**
     * Every field added here must be Serializable, or serializing a CreateOrderBean that holds
     * these lines throws NotSerializableException.
     */
    private String id;
    private String commodityName;
    private String commodityOutline;
    private String imagePath;
    private BigDecimal price;
    /**
     * amount is an int count and price a BigDecimal. A line total is left to the caller: for price
     * 12.50 and amount 3, price.multiply(BigDecimal.valueOf(3)) gives 37.50.
     */
    private int amount;
    /**
     * An int state that defaults to 0; its codes are not defined in this class.
     */
    private int state;
    private String cashTip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityOutline() {
        return commodityOutline;
    }

    public void setCommodityOutline(String commodityOutline) {
        this.commodityOutline = commodityOutline;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCashTip() {
        return cashTip;
    }

    public void setCashTip(String cashTip) {
        this.cashTip = cashTip;
    }
}

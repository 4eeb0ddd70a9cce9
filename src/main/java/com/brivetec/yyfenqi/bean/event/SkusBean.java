/*
 * Plain holder for one product tile's data: two id strings, name, description, image, two
 * BigDecimal amounts and a float star value. It has only getters and setters and does not extend
 * EventBaseBean, so it carries no type or renderOrder of its own.
 */
package com.brivetec.yyfenqi.bean.event;

import java.math.BigDecimal;

/**
 * A product shown in an event-page template. commodity is the SKU id.
 */
public class SkusBean {
    private String commodity;
    private String spuId;
    private String name;
    private String description;
    private String img;
    /**
     * BigDecimal keeps the exact decimal digits it was given. Both amounts stay null until set, so
     * a reader must check for null before comparing or formatting them.
     */
    private BigDecimal price;
    private BigDecimal mprice;
    /**
     * Primitive float, so it reads as 0.0 when never set.
     */
    private float star;

    public String getCommodity() {
        return commodity;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public BigDecimal getMprice() {
        return mprice;
    }

    public void setMprice(BigDecimal mprice) {
        this.mprice = mprice;
    }

    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }
}

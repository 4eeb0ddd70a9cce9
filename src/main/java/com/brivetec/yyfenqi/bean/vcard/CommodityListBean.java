/*
 * Holds one commodity of a category, brand or search list as plain fields with accessors. It holds
 * only Strings and a BigDecimal, all of them Serializable, so a whole list of these serializes. No
 * serialVersionUID is declared, so adding or removing a field changes the derived id.
 */
package com.brivetec.yyfenqi.bean.vcard;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A commodity in a category, brand or search list. Held by RichSearchBean, so Serializable.
 */
public class CommodityListBean implements Serializable {
    private String id;
    private String spuId;
    private String name;
    private String imagePath;
    /**
     * Compare prices with compareTo: 99 and 99.00 are not equal under equals but give 0 from
     * compareTo.
     */
    private BigDecimal price;
    /**
     * Null when the commodity has no promotion icon, so image loading must handle null.
     */
    private String promIconAdr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPromIconAdr() {
        return promIconAdr;
    }

    public void setPromIconAdr(String promIconAdr) {
        this.promIconAdr = promIconAdr;
    }
}

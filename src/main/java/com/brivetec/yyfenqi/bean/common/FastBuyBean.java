/*
 * Bundles a flash-sale SKU with the buyer's default delivery contact, freight and the sale's
 * timing, as mutable fields with plain accessors. The nested SkuDTOEntity carries the SKU's text,
 * image and two prices, reached through getSkuDTO, which returns null until setSkuDTO is called.
 * Only getSlogan adds logic: it returns a fresh list instead of the stored one when
 * ListUtils.isEmpty reports the stored one empty.
 */
package com.brivetec.yyfenqi.bean.common;

import com.renbera.util.ListUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A flash-sale SKU with the buyer's default address and the time left.
 */
public class FastBuyBean {
    /**
     * status is a bare int with no constants here; an unset bean reads 0.
     */
    private int status;
    private String startTime;
    /**
     * countdown is a long with no unit fixed in this class, while startTime is kept as text; both
     * are stored as given and never compared with each other.
     */
    private long countdown;
    private String notice;
    /**
     * freight is null until set, so arithmetic such as price.add(freight) throws
     * NullPointerException on a bean that lacks it.
     */
    private BigDecimal freight;
    /**
     * addressId names the default address, while address, userName and mobile hold its text; the
     * setters do not keep these fields in step.
     */
    private String addressId;
    private String address;
    private String userName;
    private String mobile;
    private SkuDTOEntity skuDTO;
    private List<CommodityBean.SloganEntity> slogan;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public BigDecimal getFreight() {
        return freight;
    }

    public void setFreight(BigDecimal freight) {
        this.freight = freight;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public SkuDTOEntity getSkuDTO() {
        return skuDTO;
    }

    public void setSkuDTO(SkuDTOEntity skuDTO) {
        this.skuDTO = skuDTO;
    }

    public List<CommodityBean.SloganEntity> getSlogan() {
        // The new ArrayList is returned without being stored, so items added to it are lost when
        // the stored list was empty; add through setSlogan instead.
        return ListUtils.isEmpty(slogan) ? new ArrayList<CommodityBean.SloganEntity>() : slogan;
    }

    public void setSlogan(List<CommodityBean.SloganEntity> slogan) {
        this.slogan = slogan;
    }

    /**
     * The SKU on sale.
     */
    public static class SkuDTOEntity {
        private String jdSkuId;
        private String name;
        private String commodityDesc;
        private String imagePath;
        /**
         * price and jdPrice are both kept; this class neither compares them nor chooses which one
         * to show.
         */
        private BigDecimal price;
        private BigDecimal jdPrice;

        public String getJdSkuId() {
            return jdSkuId;
        }

        public void setJdSkuId(String jdSkuId) {
            this.jdSkuId = jdSkuId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCommodityDesc() {
            return commodityDesc;
        }

        public void setCommodityDesc(String commodityDesc) {
            this.commodityDesc = commodityDesc;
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

        public BigDecimal getJdPrice() {
            return jdPrice;
        }

        public void setJdPrice(BigDecimal jdPrice) {
            this.jdPrice = jdPrice;
        }
    }
}

/*
 * Carries the sku, spu and spike identifiers for a flash-sale item. Every getter turns a null
 * field into an empty string, so callers never get null but cannot tell unset from empty.
 */
package com.brivetec.yyfenqi.bean.vcard;

import java.io.Serializable;

public class SpikeIdFlashBean implements Serializable {

    private String skuId;

    public String getSkuId() {
        return skuId==null?"":skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSpuId() {
        return spuId==null?"":spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getSpikeId() {
        return spikeId==null?"":spikeId;
    }

    public void setSpikeId(String spikeId) {
        this.spikeId = spikeId;
    }

    private String spuId;

    private String spikeId;
}

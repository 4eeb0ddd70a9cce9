package com.brivetec.yyfenqi.bean.event;

import java.io.Serializable;
import java.util.List;

/**
 * Event-page template: a grid of coupons to claim.
 */
public class CouponTemplatesBean extends EventBaseBean {
    private List<CouponsEntity> coupons;

    public List<CouponsEntity> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponsEntity> coupons) {
        this.coupons = coupons;
    }

    /**
     * One coupon on the event page. Also the reply of a claim, so it travels in
     * an Intent extra and is Serializable.
     */
    public static class CouponsEntity implements Serializable {
        private String couponSeq;
        private String img;
        private String msg;
        private int status;

        public String getCouponSeq() {
            return couponSeq;
        }

        public void setCouponSeq(String couponSeq) {
            this.couponSeq = couponSeq;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}

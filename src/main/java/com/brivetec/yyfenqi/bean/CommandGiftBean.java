/*
 * Wraps the gifts from a command text as a list of records, each holding one coupon with name,
 * amount, threshold and expiry. Every coupon value, including the millisecond expiry, is kept as a
 * String, so a reader must parse it before comparing or formatting. The setter stores the list
 * reference as given and the getter returns that same reference.
 */
package com.brivetec.yyfenqi.bean;

import java.util.List;

/**
 * The gifts a command (cipher) text gives.
 */
public class CommandGiftBean {
    /**
     * Null until set; a null list and an empty list are different states that a caller should
     * handle separately.
     */
    private List<CipherRecordListBean> cipherRecordList;

    public List<CipherRecordListBean> getCipherRecordList() {
        return cipherRecordList;
    }

    public void setCipherRecordList(List<CipherRecordListBean> cipherRecordList) {
        this.cipherRecordList = cipherRecordList;
    }

    /**
     * One gift.
     */
    public static class CipherRecordListBean {
        private CouponDtoBean couponDto;

        public CouponDtoBean getCouponDto() {
            return couponDto;
        }

        public void setCouponDto(CouponDtoBean couponDto) {
            this.couponDto = couponDto;
        }

        /**
         * The coupon of a gift; expireTime is a time in milliseconds.
         */
        public static class CouponDtoBean {
            private String name;
            private String amount;
            /**
             * Threshold and amount are separate strings, and nothing here checks that either is
             * numeric.
             */
            private String threshold;
            /**
             * Being text, it needs parsing, for example with Long.parseLong, before it can become
             * a date; a non-numeric value makes that parse throw NumberFormatException.
             */
            private String expireTime;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getThreshold() {
                return threshold;
            }

            public void setThreshold(String threshold) {
                this.threshold = threshold;
            }

            public String getExpireTime() {
                return expireTime;
            }

            public void setExpireTime(String expireTime) {
                this.expireTime = expireTime;
            }
        }
    }
}

/*
 * Wraps the list of refund reasons, each one an int id paired with its reason text. The list is
 * null until set, and its order is the order given.
 */
package com.brivetec.yyfenqi.bean.aftersale;

import java.util.List;

/**
 * The reasons a refund can be asked for.
 */
public class ThirdPartyReasonListBean {
    private List<RefundReasonDtoListBean> refundReasonDtoList;

    public List<RefundReasonDtoListBean> getRefundReasonDtoList() {
        return refundReasonDtoList;
    }

    public void setRefundReasonDtoList(List<RefundReasonDtoListBean> refundReasonDtoList) {
        this.refundReasonDtoList = refundReasonDtoList;
    }

    /**
     * One reason.
     */
    public static class RefundReasonDtoListBean {
        /**
         * id is a primitive int, so a reason whose data lacks it reads 0. Nothing here checks that
         * ids are unique.
         */
        private int id;
        private String reason;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }
}

/*
 * Describes one refund request as a header (id, apply date, status, operation type, remaining
 * time, cancel notice) plus a list of progress steps. Each ProgressBean step has a description,
 * time and operator, and may carry an ExInfoDtoBean with colorDesc1 to colorDesc3 and a service
 * phone number. Every getter returns its field as stored, with no defaults. Unlike the cash-loan
 * beans, none of these classes implements Serializable.
 */
package com.brivetec.yyfenqi.bean.aftersale;

import java.util.List;

/**
 * 查询第三方进度
 */

public class ThirdPartyProgressBean {

    /**
     * Kept as a long, so ids beyond the int range fit.
     */
    private long refundId;
    private String applyDate;
    private String refundStatus;
    /**
     * The only int in the header; it is 0 unless set.
     */
    private int optType;
    /**
     * Time left is held as text, not a number, so no arithmetic is done on it here.
     */
    private String leftTime;
    private String cancelNotice;
    private List<ProgressBean> progress;

    public long getRefundId() {
        return refundId;
    }

    public void setRefundId(long refundId) {
        this.refundId = refundId;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public String getCancelNotice() {
        return cancelNotice;
    }

    public void setCancelNotice(String cancelNotice) {
        this.cancelNotice = cancelNotice;
    }

    /**
     * Returns the list as stored, which is null until setProgress is called, so callers must check
     * it before iterating.
     */
    public List<ProgressBean> getProgress() {
        return progress;
    }

    public void setProgress(List<ProgressBean> progress) {
        this.progress = progress;
    }

    public static class ProgressBean {

        private String desc;
        private String opTime;
        private String operator;
        /**
         * Null unless set, so a step may have no extra info.
         */
        private ExInfoDtoBean exInfoDto;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getOpTime() {
            return opTime;
        }

        public void setOpTime(String opTime) {
            this.opTime = opTime;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public ExInfoDtoBean getExInfoDto() {
            return exInfoDto;
        }

        public void setExInfoDto(ExInfoDtoBean exInfoDto) {
            this.exInfoDto = exInfoDto;
        }

        /**
         * Static nested, so it can be created without a ProgressBean instance.
         */
        public static class ExInfoDtoBean {

            private String colorDesc1;
            private String colorDesc2;
            private String colorDesc3;
            private String csTelephone;

            public String getColorDesc1() {
                return colorDesc1;
            }

            public void setColorDesc1(String colorDesc1) {
                this.colorDesc1 = colorDesc1;
            }

            public String getColorDesc2() {
                return colorDesc2;
            }

            public void setColorDesc2(String colorDesc2) {
                this.colorDesc2 = colorDesc2;
            }

            public String getColorDesc3() {
                return colorDesc3;
            }

            public void setColorDesc3(String colorDesc3) {
                this.colorDesc3 = colorDesc3;
            }

            public String getCsTelephone() {
                return csTelephone;
            }

            public void setCsTelephone(String csTelephone) {
                this.csTelephone = csTelephone;
            }
        }
    }
}

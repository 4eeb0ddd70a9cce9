/*
 * Holds one page of credit-limit adjustments as a list of records, each with a type, amount, date
 * and notice text. All four record values are Strings with no parsing, so signs, number formatting
 * and date formats pass through unchanged.
 */
package com.brivetec.yyfenqi.bean;

import java.util.List;

/**
 * One page of credit-limit changes.
 */
public class RaiseAmountBean {
    /**
     * Null until set; the setter keeps the given list reference.
     */
    private List<RecordDetailsBean> recordDetails;

    public List<RecordDetailsBean> getRecordDetails() {
        return recordDetails;
    }

    public void setRecordDetails(List<RecordDetailsBean> recordDetails) {
        this.recordDetails = recordDetails;
    }

    /**
     * One credit-limit change.
     */
    public static class RecordDetailsBean {
        private String adjustType;
        /**
         * Text, not a number: convert it, for example with BigDecimal, before summing, because
         * adding Strings concatenates them.
         */
        private String adjustAmount;
        private String adjustDate;
        private String adjustNotice;

        public String getAdjustType() {
            return adjustType;
        }

        public void setAdjustType(String adjustType) {
            this.adjustType = adjustType;
        }

        public String getAdjustAmount() {
            return adjustAmount;
        }

        public void setAdjustAmount(String adjustAmount) {
            this.adjustAmount = adjustAmount;
        }

        public String getAdjustDate() {
            return adjustDate;
        }

        public void setAdjustDate(String adjustDate) {
            this.adjustDate = adjustDate;
        }

        public String getAdjustNotice() {
            return adjustNotice;
        }

        public void setAdjustNotice(String adjustNotice) {
            this.adjustNotice = adjustNotice;
        }
    }
}

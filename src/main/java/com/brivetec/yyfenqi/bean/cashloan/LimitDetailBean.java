/*
 * Holds a two-level tree of quota data. The outer bean has a list of QuotaListBean entries, and
 * each entry carries a tab name, a label, an available amount and its own list of QuotaDetailsBean
 * label/value pairs. Every String getter at both levels passes its field through
 * StringUtils.nonNull. The two list getters return their field as stored, so callers must check
 * those lists for null themselves.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import com.brivetec.yyfenqi.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class LimitDetailBean implements Serializable {
    private List<QuotaListBean> quotaList;

    public List<QuotaListBean> getQuotaList() {
        return quotaList;
    }

    public void setQuotaList(List<QuotaListBean> quotaList) {
        this.quotaList = quotaList;
    }

    /**
     * Static nested and Serializable, so entries can be built without an outer instance and
     * serialize together with the outer list.
     */
    public static class QuotaListBean implements Serializable {
        private String tabName;//tab名称
        private String label;//类型
        private String availableAmount;//可用金额
        private List<QuotaDetailsBean> quotaDetails;//额度明细

        public String getTabName() {
            return StringUtils.nonNull(tabName);
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public String getLabel() {
            return StringUtils.nonNull(label);
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getAvailableAmount() {
            return StringUtils.nonNull(availableAmount);
        }

        public void setAvailableAmount(String availableAmount) {
            this.availableAmount = availableAmount;
        }

        public List<QuotaDetailsBean> getQuotaDetails() {
            return quotaDetails;
        }

        public void setQuotaDetails(List<QuotaDetailsBean> quotaDetails) {
            this.quotaDetails = quotaDetails;
        }

        /**
         * Innermost level of the tree: one label/value pair per detail row, and both values are
         * read through StringUtils.nonNull.
         */
        public static class QuotaDetailsBean implements Serializable {
            private String label;//名称
            private String value;//值

            public String getLabel() {
                return StringUtils.nonNull(label);
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getValue() {
                return StringUtils.nonNull(value);
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}

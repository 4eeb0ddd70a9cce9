/*
 * Wraps the banks that a card can be bound with. Each nested BankListEntity is a code and name
 * pair, and bankList stays null until set.
 */
package com.brivetec.yyfenqi.bean.vcard;

import java.util.List;

/**
 * The banks a card can be bound with.
 */
public class BankCardInfoBean {
    private List<BankListEntity> bankList;

    public List<BankListEntity> getBankList() {
        return bankList;
    }

    public void setBankList(List<BankListEntity> bankList) {
        this.bankList = bankList;
    }

    /**
     * A bank: code and name.
     */
    public static class BankListEntity {
        /**
         * bankCode is the value to send, and bankName is only for display.
         */
        private String bankCode;
        private String bankName;

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }
}

/*
 * Wraps the bank cards bound for repayment. The outer list stays null until set, and each nested
 * entity holds the card's sequence id, its number, its bank and a phone number, all as Strings.
 */
package com.brivetec.yyfenqi.bean.vcard;

import java.util.List;

/**
 * The bank cards bound for repayment.
 */
public class GetBankCardListBean {
    private List<YyscbankListEntity> yyscbankList;

    public List<YyscbankListEntity> getYyscbankList() {
        return yyscbankList;
    }

    public void setYyscbankList(List<YyscbankListEntity> yyscbankList) {
        this.yyscbankList = yyscbankList;
    }

    /**
     * A bound bank card.
     */
    public static class YyscbankListEntity {
        /**
         * bankCardSeq is held apart from bankCardNo, so a card can be referred to without using
         * its number.
         */
        private String bankCardSeq;
        /**
         * Kept as a String, so leading zeros and long digit runs are held exactly as received.
         */
        private String bankCardNo;
        private String bankCode;
        private String bankName;
        /**
         * The phone number stored with the card, held as a String like the other fields and null
         * until set.
         */
        private String phoneNumber;

        public String getBankCardSeq() {
            return bankCardSeq;
        }

        public void setBankCardSeq(String bankCardSeq) {
            this.bankCardSeq = bankCardSeq;
        }

        public String getBankCardNo() {
            return bankCardNo;
        }

        public void setBankCardNo(String bankCardNo) {
            this.bankCardNo = bankCardNo;
        }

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

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }
    }
}

/*
 * Serializable record of one bank card: id, number, bank name, numeric bank code, default-state
 * text, the mobile number and user name the card was opened with, and an isYYFQCard flag. Only
 * getBankNum and getBank replace null with an empty string; the others return their fields
 * unchanged, with ints reading zero when unset.
 */
package com.brivetec.yyfenqi.bean.user;

import java.io.Serializable;

public class UserBankCard implements Serializable{

    private int id;
    private String bankNum;
    private String bank;
    private int bankCode;
    private String defaultState;
    private String openCardMobile;
    private String openCardUserName;
    /**
     * The accessors drop the is prefix of the field name, becoming isYYFQCard and setYYFQCard, and
     * the flag reads false until it is set.
     */
    private boolean isYYFQCard;

    public boolean isYYFQCard() {
        return isYYFQCard;
    }

    public void setYYFQCard(boolean YYFQCard) {
        isYYFQCard = YYFQCard;
    }

    public String getOpenCardUserName() {
        return openCardUserName;
    }

    public void setOpenCardUserName(String openCardUserName) {
        this.openCardUserName = openCardUserName;
    }

    public String getOpenCardMobile() {
        return openCardMobile;
    }

    public void setOpenCardMobile(String openCardMobile) {
        this.openCardMobile = openCardMobile;
    }

    public String getDefaultState() {
        return defaultState;
    }

    public void setDefaultState(String defaultState) {
        this.defaultState = defaultState;
    }

    public int getBankCode() {
        return bankCode;
    }

    public void setBankCode(int bankCode) {
        this.bankCode = bankCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBankNum() {
        return bankNum == null ? "" : bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public String getBank() {
        return bank == null ? "" : bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }
}

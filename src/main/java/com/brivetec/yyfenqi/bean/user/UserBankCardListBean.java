/*
 * Serializable pair of bank card lists plus a card limit; the list getters put new empty lists in
 * place of null.
 */
package com.brivetec.yyfenqi.bean.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserBankCardListBean implements Serializable{
    /**
     * 一分钱银行卡
     */
    private List<UserBankCard> yyfqBankCardList;

    /**
     * 渠道银行卡
     */
    private List<UserBankCard> yyscBankCardList;

    /**
     * Returned unchanged, so it reads zero when never set.
     */
    private int maxBankCardSize;

    public int getMaxBankCardSize() {
        return maxBankCardSize;
    }

    public void setMaxBankCardSize(int maxBankCardSize) {
        this.maxBankCardSize = maxBankCardSize;
    }

    public List<UserBankCard> getYyscBankCardList() {
        // A null list yields a fresh ArrayList on each call that is not stored, so cards added to
        // it are lost. A stored empty list is returned as it is.
        return yyscBankCardList == null ? new ArrayList<>() : yyscBankCardList;
    }

    public void setYyscBankCardList(List<UserBankCard> yyscBankCardList) {
        this.yyscBankCardList = yyscBankCardList;
    }

    public List<UserBankCard> getYyfqBankCardList() {
        return yyfqBankCardList == null ? new ArrayList<>() : yyfqBankCardList;
    }

    public void setYyfqBankCardList(List<UserBankCard> yyfqBankCardList) {
        this.yyfqBankCardList = yyfqBankCardList;
    }


}

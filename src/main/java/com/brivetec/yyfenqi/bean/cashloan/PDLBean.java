/*
 * Groups PDLImageBean records under fixed slots: one image each for GROUP, the two ID card sides
 * and the bank card, plus a list for WORK_PROVE. Every getter returns its field as stored, with no
 * null handling.
 */
package com.brivetec.yyfenqi.bean.cashloan;

import java.io.Serializable;
import java.util.List;

public class PDLBean implements Serializable{

    /**
     * The accessor names copy the upper-case field names, so under JavaBeans naming the property
     * names keep their capitals; for example, getID_CARD_BACK maps to ID_CARD_BACK.
     */
    private PDLImageBean GROUP;//组合片
    private PDLImageBean ID_CARD_BACK;
    private PDLImageBean ID_CARD_FRONT;
    private PDLImageBean BANK_CARD;
    private List<PDLImageBean> WORK_PROVE;

    public PDLImageBean getGROUP() {
        return GROUP;
    }

    public void setGROUP(PDLImageBean GROUP) {
        this.GROUP = GROUP;
    }

    public PDLImageBean getID_CARD_BACK() {
        return ID_CARD_BACK;
    }

    public void setID_CARD_BACK(PDLImageBean ID_CARD_BACK) {
        this.ID_CARD_BACK = ID_CARD_BACK;
    }

    public PDLImageBean getID_CARD_FRONT() {
        return ID_CARD_FRONT;
    }

    public void setID_CARD_FRONT(PDLImageBean ID_CARD_FRONT) {
        this.ID_CARD_FRONT = ID_CARD_FRONT;
    }

    public PDLImageBean getBANK_CARD() {
        return BANK_CARD;
    }

    public void setBANK_CARD(PDLImageBean BANK_CARD) {
        this.BANK_CARD = BANK_CARD;
    }

    public List<PDLImageBean> getWORK_PROVE() {
        return WORK_PROVE;
    }

    public void setWORK_PROVE(List<PDLImageBean> WORK_PROVE) {
        this.WORK_PROVE = WORK_PROVE;
    }
}

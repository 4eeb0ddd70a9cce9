/*
 * Holds three message strings and two detail lists for an activation and card-opening response.
 * The string getters pass their fields through StringUtils.nonNull, while the list getters return
 * the stored reference as is. Because the class is Serializable, Java serialization also needs the
 * list elements to be serializable.
 */
package com.brivetec.yyfenqi.bean.user.v2;

import com.brivetec.yyfenqi.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ActiveAndOpenCardV2Bean implements Serializable{

    private String msg1;

    private String msg2;

    private String msg3;

    public String getMsg1() {
        return StringUtils.nonNull(msg1);
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public String getMsg2() {
        return StringUtils.nonNull(msg2);
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    public String getMsg3() {
        return StringUtils.nonNull(msg3);
    }

    public void setMsg3(String msg3) {
        this.msg3 = msg3;
    }

    //列表
    private List<LimitDetailsBean> limitDetails;
    //列表
    private List<GoToDetailsBean> goToDetails;

    /**
     * Unlike the message getters, this applies no default, so it returns null when the list was
     * never set.
     */
    public List<LimitDetailsBean> getLimitDetails() {
        return limitDetails;
    }

    public void setLimitDetails(List<LimitDetailsBean> limitDetails) {
        this.limitDetails = limitDetails;
    }

    public List<GoToDetailsBean> getGoToDetails() {
        return goToDetails;
    }

    public void setGoToDetails(List<GoToDetailsBean> goToDetails) {
        this.goToDetails = goToDetails;
    }
}

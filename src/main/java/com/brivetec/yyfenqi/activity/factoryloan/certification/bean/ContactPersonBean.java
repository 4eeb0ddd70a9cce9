/*
 * Holds two contact persons, each as a relation code, a mobile and a name, in private fields
 * reached only through getters and setters.
 */
package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

public class ContactPersonBean {
    /**
     * Relation of the first contact as an int code; an unset value reads as 0, so a stored 0
     * cannot be told apart from a missing one.
     */
    private int relOne;

    private String relOneMobile;

    private String relOneName;

    /**
     * The second contact's relation code follows the same rule as relOne.
     */
    private int relTwo;

    private String relTwoMobile;

    private String relTwoName;

    public int getRelOne() {
        return relOne;
    }

    public void setRelOne(int relOne) {
        this.relOne = relOne;
    }

    public String getRelOneMobile() {
        return relOneMobile;
    }

    public void setRelOneMobile(String relOneMobile) {
        this.relOneMobile = relOneMobile;
    }

    public String getRelOneName() {
        return relOneName;
    }

    public void setRelOneName(String relOneName) {
        this.relOneName = relOneName;
    }

    public int getRelTwo() {
        return relTwo;
    }

    public void setRelTwo(int relTwo) {
        this.relTwo = relTwo;
    }

    public String getRelTwoMobile() {
        return relTwoMobile;
    }

    public void setRelTwoMobile(String relTwoMobile) {
        this.relTwoMobile = relTwoMobile;
    }

    public String getRelTwoName() {
        return relTwoName;
    }

    public void setRelTwoName(String relTwoName) {
        this.relTwoName = relTwoName;
    }
}

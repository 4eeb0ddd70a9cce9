package com.brivetec.yyfenqi.activity.factoryloan.certification.bean;

import java.util.ArrayList;

/**
 * Public-field record of one address-book contact, which may carry several numbers.
 */
public class ContactsInfoBean {

    /**
     * 昵称
     */
    public String nickName;

    /**
     * 公司
     */
    public String company;

    /**
     * 邮箱
     */
    public String email;

    /**
     * 联系地址
     */
    public String homeAddress;

    /**
     * 与联系人关系
     */
    public String relationship;

    /**
     * 姓名
     */
    public String name;

    /**
     * Starts as an empty list, so callers can add numbers without a null check.
     */
    public ArrayList<String> numberList = new ArrayList<>();

}

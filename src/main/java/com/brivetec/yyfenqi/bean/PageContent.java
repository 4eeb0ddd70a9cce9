/*
 * Key/value record stored through ORMLite: the key field is the table's id column and value is a
 * plain String column. The public static strings name the keys used for lookups, so each stored
 * setting is one row whose value is kept as text.
 */
package com.brivetec.yyfenqi.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class PageContent implements Serializable {

    private static final long serialVersionUID = -4867166580262021162L;

    // 按key查询值时使用的key
    public static String tabMsg_0 = "tabMsg_0";
    public static String tabMsg_1 = "tabMsg_1";
    public static String tabMsg_2 = "tabMsg_2";
    public static String tabMsg_3 = "tabMsg_3";
    public static String register = "register";

    public static String newFriendNum = "newFriendNum";
    public static String newRegister = "newRegister";
    public static String msgUnreadCount = "msgUnreadCount";
    public static String hasPayPassword = "hasPayPassword"; //是否有支付密码

    public static String bombTime = "bombTime";//阅后即焚
    public static String phonebookCount = "phonebookCount";//通讯录数量
    public static String gestureTime = "gestureTime";//上次设置手势密码时间
    public static String keyboard = "keyboard";//软件盘高度
    public static String guide_x1 = "guide_x1";
    public static String guide_x2 = "guide_x2";
    public static String guide_x3 = "guide_x3";
    public static String guide_x4 = "guide_x4";
    public static String guide_x5 = "guide_x5";
    /**
     * id = true makes key the primary key, so each key string names at most one row.
     */
    @DatabaseField(id = true)
    private String key;
    @DatabaseField
    private String value;


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


}

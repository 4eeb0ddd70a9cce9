package com.brivetec.yyfenqi.bean.meaasge;

/**
 * 消息中心未读消息列表的bean类
 */
public class UnreadMessageBean {
}

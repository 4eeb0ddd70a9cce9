package com.brivetec.yyfenqi.bean.meaasge;

/**
 * 刷新消息中心的状态
 */
public class RefurbishMessageBean {
}

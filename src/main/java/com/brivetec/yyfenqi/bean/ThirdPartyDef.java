package com.brivetec.yyfenqi.bean;

/**
 * 与第三方相关定义
 * 
 */
public interface ThirdPartyDef {
    /** 悠里分期 */
    public static final Short SALE_CHANNEL_YOOLI = 10001;
}

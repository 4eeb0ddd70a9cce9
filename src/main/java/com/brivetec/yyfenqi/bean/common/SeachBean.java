package com.brivetec.yyfenqi.bean.common;

/**
 * The recommended search words.
 */
public class SeachBean {
}

package com.brivetec.yyfenqi.bean;

/**
 * The wallet of the user.
 */
public class WalletBean {
}

package com.brivetec.yyfenqi.bean;

import java.io.Serializable;

/**
 * Serializable base of ProductCommon and Repay.
 */
public class IdNameBean implements Serializable {
}

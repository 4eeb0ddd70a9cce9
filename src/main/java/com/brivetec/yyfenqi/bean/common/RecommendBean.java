package com.brivetec.yyfenqi.bean.common;

/**
 * The commodities recommended for a commodity.
 */
public class RecommendBean {
}

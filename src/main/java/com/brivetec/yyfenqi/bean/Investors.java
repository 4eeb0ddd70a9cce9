package com.brivetec.yyfenqi.bean;

/**
 * The investors of a FinancePlan.
 */
public class Investors {
}

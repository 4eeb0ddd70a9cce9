package com.brivetec.yyfenqi.bean.common;

/**
 * The sale state of a SKU, as the SKU check returns it.
 */
public class CommdityDialogBean {
}

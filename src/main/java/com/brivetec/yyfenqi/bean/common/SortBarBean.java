package com.brivetec.yyfenqi.bean.common;

import java.io.Serializable;

/**
 * One sort option of a rich search result.
 */
public class SortBarBean implements Serializable {
}

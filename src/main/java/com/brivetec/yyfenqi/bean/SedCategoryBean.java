/*
 * Declares an empty class with no fields or methods.
 */
package com.brivetec.yyfenqi.bean;

public class SedCategoryBean {
}

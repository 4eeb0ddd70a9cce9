package com.brivetec.yyfenqi.bean.user;

/**
 * Reply of the code check; no field of it is read.
 */
public class ValidOodeBean {
}

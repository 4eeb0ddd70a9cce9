package com.brivetec.yyfenqi.bean.user;

/**
 * Reply of the QR/verification code request; no field of it is read.
 */
public class AmylaysCodeBean {
}

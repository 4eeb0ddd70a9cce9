package com.brivetec.yyfenqi.bean;

/**
 * One phone-book entry to upload.
 */
public class PhoneEntry {
}

package com.brivetec.yyfenqi.bean;

import java.io.Serializable;

/**
 * The user part of a RegisterUser.
 */
public class LoginUser implements Serializable {
}

package com.brivetec.yyfenqi.bean;

import java.io.Serializable;

/**
 * The order part of a RegisterUser.
 */
public class TyjOrder implements Serializable {
}

/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.brivetec.yyfenqi.activity.gamecharge;

public class QqChargeConfig {
}

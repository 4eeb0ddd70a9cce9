/*
 * Exposes native methods from the appsign-jni library that return a method name, keystore
 * passwords and a signature for post data.
 */
package com.brivetec.yyfenqi.bean;

import android.content.Context;

public class Signature {

    static {
        // Runs when the class is first initialized, so the library is loaded before any native
        // call; if the library is missing, an UnsatisfiedLinkError is raised.
        System.loadLibrary("appsign-jni");
    }

    public static native String getMethod(Context context, int type);// 获取方法名

    public static native String getKeyStoreP();// 获取秘钥库密码

    public static native String getP12Key();// 获取私钥秘钥库密码

    public static native String getMqttKeyStoreP();// 获取Mqtt秘钥库密码

    public static native String getSignatureFromJNI(Context context,
                                                    String postData);// 获取签名

}

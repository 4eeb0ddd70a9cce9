package com.brivetec.yyfenqi.base;

/**
 * Whether the customer-service chat login of this run succeeded.
 */
public class ImLoginState {

    private static boolean loggedIn;

    public static void setLoggedIn(boolean state) {
        loggedIn = state;
    }
}

/*
 * Shared static values: a key string, an action type that starts at 0 and can be reassigned, three
 * type numbers, a delay value and two codes.
 */
package com.brivetec.yyfenqi.service;

public class ActionConstants {
        public static String actionTypeKey = "myActionType";
        public static int actionType = 0;
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static int TYPE_THREE = 3;
        public static final int DELAY_MS = 300;
        public static int CODE_START = 330;
        public static int CODE_END = 331;
}

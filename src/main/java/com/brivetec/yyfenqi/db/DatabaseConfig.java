/*
 * Static database settings: a file name, the schema version DBHelper hands to its open helper, and
 * a password getter.
 */
package com.brivetec.yyfenqi.db;

import android.content.Context;

public class DatabaseConfig {
    public static String DATABASE_NAME = "bolend.db";
    public static int DATABASE_VERSION = 48;

    private DatabaseConfig() {
    }

    public static String getPassword(Context context) {
        return "123456";
    }

    }

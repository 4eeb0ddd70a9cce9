/*
 * Opens the app's SQLite database through OrmLite and keeps its tables in step with the classes
 * listed in entityClasses. Tables are created from that list on first open. They are dropped and
 * rebuilt when the schema version rises or recreateTables is called, so each of those discards the
 * stored rows.
 */
package com.brivetec.yyfenqi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renbera.util.CodecUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.brivetec.yyfenqi.base.AppPrefs;
import com.brivetec.yyfenqi.bean.PageContent;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Tables are created in this order, and an entity left out of this array gets no table.
     */
    Class<?>[] entityClasses = {
            PageContent.class
    };

    public DBHelper(Context context) {
        // The file name is the encoded device id plus .data, and raising DATABASE_VERSION is what
        // triggers onUpgrade.
        super(context, CodecUtil.encode(""+AppPrefs.getDeviceId())+".data", null, DatabaseConfig.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            for (int i = 0; i < entityClasses.length; i++) {
                TableUtils.createTable(connectionSource, entityClasses[i]);
            }
        } catch (SQLException e) {
            // A SQLException stops the loop and is only printed, so later entities can be left
            // without tables.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> cls : entityClasses) {
                // The true flag ignores errors, so a table that does not exist yet does not abort
                // the rebuild.
                TableUtils.dropTable(connectionSource, cls, true);
            }
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void recreateTables() {
        try {
            for (Class<?> cls : entityClasses) {
                TableUtils.dropTable(getConnectionSource(), cls, true);
            }
            onCreate(getWritableDatabase(), getConnectionSource());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
    }

}

/*
 * Generic ORMLite base: each subclass names its entity class and gets save, query and delete
 * helpers over a Dao from one DBHelper shared by every subclass. The helper is created lazily from
 * the application obtained through ActivityStack, and each instance caches its own Dao on first
 * use. Every operation catches SQLException, prints the stack trace, and then returns null or does
 * nothing, so callers see a failure only as a null result.
 */
package com.brivetec.yyfenqi.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.TableUtils;
import com.brivetec.yyfenqi.base.ActivityStack;
import com.brivetec.yyfenqi.db.DBHelper;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

public abstract class BaseDao<T> {

	private static DBHelper dbHelper = null;

	abstract Class<T> getEntityClass();

	protected Dao<T, Serializable> dao = null;

	public Dao<T, Serializable> getDao() {
		return initDao();
	}

	/**
	 * Only the first successful call creates the Dao; if getDao throws, dao stays null and the
	 * next call tries again.
	 */
	private Dao<T, Serializable> initDao() {
		try {
			if (dao == null) {
				if (dbHelper == null) {
					// Goes through the synchronized getter and uses the application context rather
					// than the one given to the constructor.
					dbHelper = getDbHelper(ActivityStack.getApplication());
				}
				dao = dbHelper.getDao(getEntityClass());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return dao;
	}

	public BaseDao(Context context) {
		initDao();
	}

	public static synchronized DBHelper getDbHelper(Context context) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}
		return dbHelper;
	}

	public static synchronized void releaseDbHelper() {
		// Closes the shared helper and clears the reference. DAO instances that already cached their
		// Dao keep holding it.
		if (dbHelper != null) {
			dbHelper.close();
		}
		dbHelper = null;
	}

	public void save(T o) {
		try {
			// createOrUpdate inserts a new row, or updates the row that has the same id.
			getDao().createOrUpdate(o);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<T> findAll() {
		List<T> result = null;
		try {
			result = getDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void clearTable() {
		try {
			TableUtils.clearTable(getDao().getConnectionSource(),
					getEntityClass());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteWhereEqual(String column, Serializable value) {
		try {
			DeleteBuilder<T, Serializable> deleteBuilder = getDao()
					.deleteBuilder();
			deleteBuilder.where().eq(column, value);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deleteWhereNotEqual(String column, Serializable value) {
		try {
			DeleteBuilder<T, Serializable> deleteBuilder = getDao()
					.deleteBuilder();
			deleteBuilder.where().ne(column, value);
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public T findById(Serializable id) {
		T result = null;
		try {
			result = getDao().queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

}

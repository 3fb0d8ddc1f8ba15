/*
 * Records buy entries, changes an entry's status by row id and lists all entries newest first
 * through the shared DbHelper. Each method opens the database, runs one statement and closes it.
 */
package com.lorrelix.traffic.db;

import static com.lorrelix.traffic.db.DbHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorrelix.traffic.domain.Buy;
import com.lorrelix.traffic.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BuyDao {

	private static final String TAG = "BuyDao";
	private static final String TABLE = TABLE_NAME_BUY;
	/**
	 * Descending autoincrement _id puts the most recently saved entry first.
	 */
	private static final String ORDERBY = _ID + " DESC";
	private static final String[] COLUMNS = { _ID, BUY_NAME, BUY_NUMBER,
			BUY_TIME, BUY_STATUS };

	private DbHelper helper;

	public BuyDao(Context context) {
		helper = DbHelper.getInstance(context);
	}

	/**
	 * Returns the new row id, or -1 when no database is opened or the insert fails.
	 */
	public long save(Buy buy) {
		SQLiteDatabase db = helper.getWritableDatabase();
		long id = -1;
		if (db != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(BUY_NAME, buy.name);
			contentValues.put(BUY_NUMBER, buy.number);
			contentValues.put(BUY_TIME, buy.time);
			contentValues.put(BUY_STATUS, buy.status);
			id = db.insert(TABLE, BUY_NAME, contentValues);
			db.close();
		}
		return id;
	}

	/**
	 * The id is bound as a parameter. If no row matches, nothing changes and no error reaches the
	 * caller, because the update count is ignored.
	 */
	public void updateStatus(int id, int status) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			ContentValues values = new ContentValues();
			values.put(BUY_STATUS, status);
			db.update(TABLE, values, _ID + " = " + "? ",
					new String[] { String.valueOf(id) });
			db.close();
		}
	}

	public List<Buy> getAll() {
		List<Buy> buys = new ArrayList<Buy>();
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.query(TABLE, COLUMNS, null, null, null, null,
					ORDERBY);
			if (cursor != null) {
				LogUtil.i(TAG, "start-----------");
				while (cursor.moveToNext()) {

					Buy buy = new Buy();
					// Copying _id into buy.id lets a caller pass it back to updateStatus.
					buy.id = cursor.getInt(cursor.getColumnIndex(_ID));
					buy.number = cursor.getString(cursor
							.getColumnIndex(BUY_NUMBER));
					// status is declared varchar, so SQLite keeps the number as text and getInt
					// converts it back.
					buy.status = cursor.getInt(cursor
							.getColumnIndex(BUY_STATUS));
					buy.name = cursor.getString(cursor
							.getColumnIndex(BUY_NAME));
					buy.time = cursor
							.getString(cursor.getColumnIndex(BUY_TIME));

					// Logs every row between the start and end markers.
					LogUtil.i(TAG, buy.toString());
					buys.add(buy);
				}
				LogUtil.i(TAG, "end-----------");
				cursor.close();
			}
			db.close();
		}
		return buys;
	}
}

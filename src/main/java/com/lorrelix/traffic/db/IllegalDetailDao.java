/*
 * Stores traffic-violation records, each tagged with a car id, reads back one car's records in
 * insertion order and deletes all records for a car. Each method opens the shared database, runs
 * one statement and closes it. No shown code checks that the car id exists in the car table.
 */
package com.lorrelix.traffic.db;

import static com.lorrelix.traffic.db.DbHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorrelix.traffic.domain.IllegalDetail;

import java.util.ArrayList;
import java.util.List;

public class IllegalDetailDao {

	private static final String TABLE = TABLE_NAME_ILLEGAL;
	private static final String ORDERBY = _ID + " ASC";
	private static final String[] COLUMNS = { _ID, ILLEGAL_TIME,
			ILLEGAL_ADDRESS, ILLEGAL_DETAIL, ILLEGAL_MONEY, ILLEGAL_SCORE,
			ILLEGAL_CAR_ID };

	private DbHelper helper;

	public IllegalDetailDao(Context context) {
		helper = DbHelper.getInstance(context);
	}

	/**
	 * car_id goes into ILLEGAL_CAR_ID. Returns the new row id, or -1 when no database is opened or
	 * the insert fails.
	 */
	public long save(IllegalDetail iDetail, int car_id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		long id = -1;
		if (db != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(ILLEGAL_TIME, iDetail.time);
			contentValues.put(ILLEGAL_ADDRESS, iDetail.address);
			contentValues.put(ILLEGAL_DETAIL, iDetail.detail);
			contentValues.put(ILLEGAL_MONEY, iDetail.money);
			contentValues.put(ILLEGAL_SCORE, iDetail.score);
			contentValues.put(ILLEGAL_CAR_ID, car_id);
			id = db.insert(TABLE, CAR_NUM, contentValues);
			db.close();
		}
		return id;
	}

	/**
	 * A null list is ignored. Records are appended, so to replace a car's records, call
	 * delete(car_id) before saveAll, or duplicates build up.
	 */
	public void saveAll(List<IllegalDetail> details, int car_id) {
		if (details != null) {
			int size = details.size();
			for (int i = 0; i < size; i++) {
				save(details.get(i), car_id);
			}
		}
	}

	/**
	 * Matches on ILLEGAL_CAR_ID, not _id, so every record for that car goes.
	 */
	public void delete(int car_id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			db.delete(TABLE, ILLEGAL_CAR_ID + " = ? ", new String[] { String
					.valueOf(car_id) });
			db.close();
		}
	}

	/**
	 * Returns an empty list when no database is opened or the car has no records. Rows come back
	 * in ascending _id, which is save order.
	 */
	public List<IllegalDetail> getByCarId(int car_id) {
		List<IllegalDetail> iDetails = new ArrayList<IllegalDetail>();
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.query(TABLE, COLUMNS, ILLEGAL_CAR_ID + " = ? ",
					new String[] { String.valueOf(car_id) }, null, null,
					ORDERBY);
			if (cursor != null) {
				while (cursor.moveToNext()) {

					IllegalDetail iDetail = new IllegalDetail();
					iDetail._id = cursor.getInt(cursor.getColumnIndex(_ID));
					iDetail.time = cursor.getString(cursor
							.getColumnIndex(ILLEGAL_TIME));
					iDetail.address = cursor.getString(cursor
							.getColumnIndex(ILLEGAL_ADDRESS));
					iDetail.detail = cursor.getString(cursor
							.getColumnIndex(ILLEGAL_DETAIL));
					iDetail.money = cursor.getString(cursor
							.getColumnIndex(ILLEGAL_MONEY));
					iDetail.score = cursor.getString(cursor
							.getColumnIndex(ILLEGAL_SCORE));
					iDetail.carId = cursor.getInt(cursor
							.getColumnIndex(ILLEGAL_CAR_ID));

					iDetails.add(iDetail);
				}
				cursor.close();
			}
			db.close();
		}
		return iDetails;
	}

}

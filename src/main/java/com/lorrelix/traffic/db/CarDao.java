/*
 * Saves cars, lists them newest first and deletes one by row id through the shared DbHelper. Each
 * method opens the database, runs one statement and closes it.
 */
package com.lorrelix.traffic.db;

import static com.lorrelix.traffic.db.DbHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorrelix.traffic.domain.Car;
import com.lorrelix.traffic.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CarDao {

	private static final String TAG = "CarDao";
	private static final String TABLE = TABLE_NAME_CAR;
	/**
	 * Descending autoincrement _id puts the last saved car first.
	 */
	private static final String ORDERBY = _ID + " DESC";
	private static final String[] COLUMNS = { _ID, CAR_NUM, CAR_LABEL,
			CAR_PHONE };

	private DbHelper helper;

	public CarDao(Context context) {
		helper = DbHelper.getInstance(context);
	}

	/**
	 * Returns the new row id, or -1 when no database is opened or the insert fails.
	 */
	public long save(Car car) {
		SQLiteDatabase db = helper.getWritableDatabase();
		long id = -1;
		if (db != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(CAR_NUM, car.num);
			contentValues.put(CAR_LABEL, car.label);
			contentValues.put(CAR_PHONE, car.phone);
			id = db.insert(TABLE, CAR_NUM, contentValues);
			db.close();
		}
		return id;
	}

	public List<Car> getAll() {
		List<Car> cars = new ArrayList<Car>();
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.query(TABLE, COLUMNS, null, null, null, null,
					ORDERBY);
			if (cursor != null) {
				LogUtil.i(TAG, "start-----------");
				while (cursor.moveToNext()) {

					Car car = new Car();
					car._id = cursor.getInt(cursor.getColumnIndex(_ID));
					car.num = cursor
							.getString(cursor.getColumnIndex(CAR_NUM));
					// car_label is declared varchar, so getInt converts the stored text back to a
					// number.
					car.label = cursor.getInt(cursor
							.getColumnIndex(CAR_LABEL));
					car.phone = cursor.getString(cursor
							.getColumnIndex(CAR_PHONE));

					LogUtil.i(TAG, car.toString());
					cars.add(car);
				}
				LogUtil.i(TAG, "end-----------");
				cursor.close();
			}
			db.close();
		}
		return cars;
	}

	/**
	 * Deletes by _id only. Rows in the illegal table that carry this car id stay until
	 * IllegalDetailDao.delete is called with the same id.
	 */
	public void delete(int car_id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			db.delete(TABLE, _ID + " = ? ",
					new String[] { String.valueOf(car_id) });
			db.close();
		}
	}

}

/*
 * Saves, lists and clears rows of the business table through the shared DbHelper. Each method
 * opens the database, does one operation and closes it. saveAll inserts one row per item, with no
 * transaction and no duplicate check, so saving the same list twice doubles the rows; deleteAll
 * empties the table.
 */
package com.lorrelix.traffic.db;

import static com.lorrelix.traffic.db.DbHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorrelix.traffic.domain.Businesses;

import java.util.ArrayList;
import java.util.List;

public class BusinessesDao {

	/**
	 * _id is autoincrement, so ascending order returns rows in insertion order.
	 */
	private static final String ORDERBY = _ID + " ASC";
	private static final String[] COLUMNS = { _ID, ADDRESS, INTRODUCE, NAME,
			PHONE, PIC_URL, PRICE, SETMEAL, AUTO_ID };
	private Context context;
	private DbHelper helper;

	public BusinessesDao(Context context) {
		helper = DbHelper.getInstance(context);
		this.context = context;
	}

	/**
	 * Returns the new row id, or -1 when no database is opened or the insert fails.
	 */
	public long save(Businesses bs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		long id = -1;
		if (db != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(NAME, bs.getAutocom_name());
			contentValues.put(INTRODUCE, bs.getAutocom_introduce());
			contentValues.put(ADDRESS, bs.getAutocom_addr());
			contentValues.put(PHONE, bs.getAutocom_phone());
			contentValues.put(PIC_URL, bs.getAutocom_pic());
			contentValues.put(PRICE, bs.getAutocom_price());
			contentValues.put(SETMEAL, bs.getAutocom_setmeal());
			contentValues.put(AUTO_ID, bs.getAutocom_id());
			contentValues.put(REQPROID, bs.getAutocom_reqProId());
			id = db.insert(TABLE_NAME_BUSINESS, NAME, contentValues);
			db.close();
		}
		return id;
	}

	/**
	 * A null list is ignored, and each item opens and closes the database separately. The -1
	 * result of a failed insert is dropped, and the loop goes on.
	 */
	public void saveAll(List<Businesses> bss) {
		if (bss != null) {
			int size = bss.size();
			for (int i = 0; i < size; i++) {
				save(bss.get(i));
			}
		}
	}

	public List<Businesses> getAll() {
		List<Businesses> bss = new ArrayList<Businesses>();
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.query(TABLE_NAME_BUSINESS, COLUMNS, null, null,
					null, null, ORDERBY);
			if (cursor != null) {
				// moveToNext starts before the first row, so an empty table leaves the list empty.
				// The selected _id is not copied into the bean.
				while (cursor.moveToNext()) {

					Businesses bs = new Businesses();

					bs.setAutocom_addr(cursor.getString(cursor
							.getColumnIndex(ADDRESS)));
					bs.setAutocom_name(cursor.getString(cursor
							.getColumnIndex(NAME)));
					bs.setAutocom_introduce(cursor.getString(cursor
							.getColumnIndex(INTRODUCE)));
					bs.setAutocom_pic(cursor.getString(cursor
							.getColumnIndex(PIC_URL)));
					bs.setAutocom_price(cursor.getString(cursor
							.getColumnIndex(PRICE)));
					bs.setAutocom_setmeal(cursor.getString(cursor
							.getColumnIndex(SETMEAL)));
					bs.setAutocom_phone(cursor.getString(cursor
							.getColumnIndex(PHONE)));
					bs.setAutocom_id(cursor.getString(cursor
							.getColumnIndex(AUTO_ID)));

					bss.add(bs);
				}
				cursor.close();
			}
			// Closing here means the next getReadableDatabase or getWritableDatabase call on the
			// helper opens it again.
			db.close();
		}
		return bss;
	}

	/**
	 * Removes every row. AUTOINCREMENT keys keep rising afterwards, so new rows do not reuse old
	 * ids.
	 */
	public void deleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			db.delete(TABLE_NAME_BUSINESS, null, null);
			db.close();
		}
	}

}

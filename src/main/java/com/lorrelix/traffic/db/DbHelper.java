/*
 * Defines the schema of yibanshi.db: the car, illegal, business and buy tables, plus column-name
 * constants that the DAOs import statically. getInstance lazily creates one shared helper.
 * onCreate builds all four tables when the database file does not exist yet. onUpgrade is empty,
 * so raising VERSION leaves existing tables as they are.
 */
package com.lorrelix.traffic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "yibanshi.db";
	private static final int VERSION = 1;
	/**
	 * Set by the first getInstance call and reused after that.
	 */
	public static DbHelper instance = null;

	// table name
	public static final String TABLE_NAME_CAR = "car";
	public static final String TABLE_NAME_ILLEGAL = "illegal";
	public static final String TABLE_NAME_BUSINESS = "business";
	public static final String TABLE_NAME_BUY = "buy";

	// _ID
	public static final String _ID = "_id";
	// car table
	public static final String CAR_NUM = "car_num";
	public static final String CAR_LABEL = "car_label";
	public static final String CAR_PHONE = "car_phone";

	// illegal table
	public static final String ILLEGAL_TIME = "illegal_time";
	public static final String ILLEGAL_ADDRESS = "illegal_address";
	public static final String ILLEGAL_DETAIL = "illegal_detail";
	public static final String ILLEGAL_MONEY = "illegal_money";
	public static final String ILLEGAL_SCORE = "illegal_score";
	public static final String ILLEGAL_CAR_ID = "illegal_car_id";

	// buy table
	public static final String BUY_NAME = "name";
	public static final String BUY_NUMBER = "number";
	public static final String BUY_TIME = "time";
	public static final String BUY_STATUS = "status";

	// business table
	public static final String NAME = "name";
	public static final String ADDRESS = "address";
	public static final String PHONE = "phone";
	public static final String PIC_URL = "pic_url";
	public static final String SETMEAL = "setmeal";
	public static final String AUTO_ID = "auto_id";
	public static final String PRICE = "price";
	public static final String REQPROID="reqproid";
	public static final String INTRODUCE = "introduce";

	/**
	 * SQLite does not enforce varchar lengths, so longer values are still stored.
	 */
	private static final String SQL_CAR = "create table " + TABLE_NAME_CAR
			+ "(" + _ID + " integer primary key autoincrement, " + CAR_NUM
			+ " varchar(50), " + CAR_LABEL + " varchar(50), " + CAR_PHONE
			+ " varchar(50))";

	/**
	 * ILLEGAL_CAR_ID holds a car _id by convention only. No foreign key ties it to the car table.
	 */
	private static final String SQL_ILLEGAL = "create table "
			+ TABLE_NAME_ILLEGAL
			+ "("
			+ _ID
			+ " integer primary key autoincrement, "
			+ ILLEGAL_TIME
			+ " varchar(50), "
			+ ILLEGAL_ADDRESS
			+ " varchar(50), "
			+ ILLEGAL_DETAIL
			+ " varchar(50), "
			+ ILLEGAL_MONEY
			+ " varchar(50), "
			+ ILLEGAL_SCORE
			+ " varchar(50), "
			+ ILLEGAL_CAR_ID + " integer)";

	/**
	 * Unlike the other create statements, this one is public.
	 */
	public static final String SQL_BUSINESS = "create table "
			+ TABLE_NAME_BUSINESS + "(" + _ID
			+ " integer primary key autoincrement, " + NAME + " varchar(50), "
			+ ADDRESS + " varchar(50), " + PHONE + " varchar(50), " + PIC_URL
			+ " varchar(50), " + SETMEAL + " varchar(50), " + AUTO_ID
			+ " varchar(50), " + PRICE + " varchar(50), "+REQPROID+" varchar(50), " + INTRODUCE
			+ " varchar(50))";

	/**
	 * Column order here differs from BuyDao.COLUMNS, which is harmless because DAOs look up
	 * indexes by name.
	 */
	private static final String SQL_BUY = "create table " + TABLE_NAME_BUY
			+ "(" + _ID + " integer primary key autoincrement, " + BUY_NUMBER
			+ " varchar(50), " + BUY_TIME + " varchar(50), " + BUY_NAME
			+ " varchar(50), " + BUY_STATUS + " varchar(50))";

	private DbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * The context from the first call builds the helper, and contexts passed later are ignored.
	 */
	public static DbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbHelper(context);
		}
		return instance;
	}

	/**
	 * Runs only when the database file is first created, and creates all four tables in one pass.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CAR);
		db.execSQL(SQL_ILLEGAL);
		db.execSQL(SQL_BUSINESS);
		db.execSQL(SQL_BUY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}

// Stand-in for the in-app billing client's PurchaseDatabase: the items owned, one row per
// product id ("_id") with how many are owned. No purchase is ever reported here, so it stays
// empty.
package com.brarenex.dungeons;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PurchaseDatabase {

	private static final String DATABASE_NAME = "purchase.db";
	private static final String PURCHASED_ITEMS_TABLE = "purchased";
	private static final String ID = "_id";
	private static final String QUANTITY = "quantity";

	private final SQLiteOpenHelper mHelper;

	public PurchaseDatabase(Context context) {
		mHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + PURCHASED_ITEMS_TABLE + " (" + ID
						+ " TEXT PRIMARY KEY, " + QUANTITY + " INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * The owned items: rows whose quantity is above 0.
	 */
	public Cursor queryAllPurchasedItems() {
		return mHelper.getReadableDatabase().query(PURCHASED_ITEMS_TABLE,
				new String[] { ID, QUANTITY }, QUANTITY + " > ?", new String[] { "0" },
				null, null, null);
	}

	public void close() {
		mHelper.close();
	}
}

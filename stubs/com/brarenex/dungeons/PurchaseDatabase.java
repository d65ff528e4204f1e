// Stand-in for the in-app billing client's PurchaseDatabase: the items owned, one row per
// product id ("_id") with how many are owned. It starts empty, and only a purchase reported
// through ResponseHandler (by a test here) adds to it.
package com.brarenex.dungeons;

import android.content.ContentValues;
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

	/**
	 * A purchase adds one to the item's quantity, a cancel or refund takes one away (not below
	 * 0); returns the new quantity.
	 */
	synchronized int updatePurchase(String productId, Consts.PurchaseState state) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		int quantity = 0;
		Cursor c = db.query(PURCHASED_ITEMS_TABLE, new String[] { QUANTITY }, ID + " = ?",
				new String[] { productId }, null, null, null);
		try {
			if (c.moveToFirst())
				quantity = c.getInt(0);
		} finally {
			c.close();
		}
		quantity = state == Consts.PurchaseState.PURCHASED ? quantity + 1 : Math.max(0, quantity - 1);
		ContentValues values = new ContentValues();
		values.put(ID, productId);
		values.put(QUANTITY, quantity);
		db.replace(PURCHASED_ITEMS_TABLE, null, values);
		return quantity;
	}

	public void close() {
		mHelper.close();
	}
}

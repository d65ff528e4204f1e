/*
 * Opens the SQLite database that keeps level results in a single Levels table with id, stars and
 * time columns and no key.
 */
package com.brarenex.subwaymotupatluadventures;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper  extends SQLiteOpenHelper {
	private static String DATABASE_NAME = "BikeMania";
	
	private static final int DATABASE_VERSION = 1;
	
    private static final String LEVELS_TABLE_CREATE =
                "CREATE TABLE Levels (id INTEGER, stars INTEGER, time INTEGER);";

    public static final String TABLE_NAME = "Levels";
    
    public static final String[] TABLE_COLUMNS = {"id","stars","time"};
    
	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
		// Opening the database here makes SQLiteOpenHelper create the file and run onCreate while
		// the helper is built, not on the first query.
		getReadableDatabase();

		
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(LEVELS_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	public void createTestFields() {
		// Each call inserts both fixed rows again; because the table has no key, repeated calls
		// add duplicate ids.
		getWritableDatabase().execSQL("INSERT INTO Levels(id, stars, time) VALUES (0,2,10)");
		getWritableDatabase().execSQL("INSERT INTO Levels(id, stars, time) VALUES (1,2,10)");
	}
	

}

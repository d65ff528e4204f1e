/*
 * Keeps every saved level result in memory as LevelData and mirrors it to the Levels table. The
 * constructor reads all rows once. After that, every query (unlock, completion, stars, pack
 * totals) reads only the in-memory list, and setLevelTime changes the list at once while writing
 * the database on a separate thread. Pack methods use ids (pack - 1) * Settings.LEVELS_PER_PACK +
 * n for n from 1, so pack 1 starts at id 1.
 */
package com.brarenex.subwaymotupatluadventures;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public class GameData {

	/**
	 * setLevelTime adds an entry only for an id it does not already find; lookups scan this list
	 * and take the first match.
	 */
	private final ArrayList<LevelData> levelData = new ArrayList<LevelData>(0);
	
	private final DataBaseHelper database;
	
	/**
	 * Returns the first entry with the given id, or null when that level has no saved result.
	 */
	public LevelData getLevelData(int id) {
		
		for (int i = 0; i < levelData.size(); i++) {
			
			if (levelData.get(i).getID() == id) {
				
				return levelData.get(i);
				
			}
			
		}
		
		return null;
		
	}
	
	public boolean unlockedLevel(int level) {
		
		// The argument is shifted by one before it is compared with stored ids. The level is
		// unlocked when the shifted value is 1 or at most one past the highest saved id: with ids
		// 1 and 2 saved, 2 becomes 3 and is unlocked, while 3 becomes 4 and is not.
		level++;
		
		// With an empty list maxLevel stays -10, so among non-negative arguments only 0 (shifted
		// to 1) is unlocked.
		int maxLevel = -10;
		for (int j = 0; j < levelData.size(); j++) {
			
			if (levelData.get(j).getID() > maxLevel) {
				maxLevel = levelData.get(j).getID();
			}
			
		}
		
		if (level == 1) {
			return true;
		} else if (level <= maxLevel + 1) {
			return true;
		}
		
		return false;
		
	}
	
	public boolean completedLevel(int level) {
		
		// Uses the same shift as unlockedLevel: completedLevel(4) is true only when an entry with
		// id 5 exists.
		level++;
		
		for (int j = 0; j < levelData.size(); j++) {
			
			if (levelData.get(j).getID() == level) {
				return true;
			}
			
		}
		
		return false;
		
	}
	
	public void saveData() {
		
	}
	
	public GameData(Context context) {
		
		database = new DataBaseHelper(context);
		
		Cursor c = database.getReadableDatabase().query(
			DataBaseHelper.TABLE_NAME,
			DataBaseHelper.TABLE_COLUMNS, 
			null, 
			null, 
			null, 
			null, 
			null
		);
				
				
		if (c != null) {
			
			// Column indexes are looked up once and reused for each row; note that LevelData takes
			// time before stars, the reverse of the column order.
			int idLocation = c.getColumnIndex("id");
			final int starsLocation = c.getColumnIndex("stars");
			final int timeLocation = c.getColumnIndex("time");
			
			// moveToFirst returns false for an empty table, which leaves the list empty.
			if (c.moveToFirst()) {
				
				do {
					
					final int id = c.getInt(idLocation);
					final int stars = c.getInt(starsLocation);
					
					System.out.println("stars = " + stars);
					
					final int time = c.getInt(timeLocation);
					
					levelData.add(new LevelData(id, time, stars));
					
				} while (c.moveToNext());
				
			}
			
			
		}
		
		c.close();
		
	}
	
	/**
	 * Returns true when the result was recorded, either as a new entry or as a faster time for an
	 * existing one.
	 */
	public boolean setLevelTime(final int level, final long duration, final int stars) {
		
		boolean wasDone = false;
		
		for (int i = 0; i < levelData.size(); i++) {
			
			if (levelData.get(i).getID() == level) {
				
				// Only a strictly faster run replaces the saved result; an equal or slower time
				// returns false and keeps the old stars too. For a saved 25000, a duration of
				// 21000 updates both fields, while 25000 changes nothing.
				if (levelData.get(i).getTime() > duration) {
					
					// The list changes at once, so getTime returns the new time right after this
					// method returns; only the database is updated on the worker thread.
					levelData.get(i).setTime((int)duration);
					
					levelData.get(i).setStars(stars);
					
					// Both UPDATEs run on a new thread so the caller does not wait on disk writes.
					Runnable r = new Runnable(){
						
						@Override
						public void run() {
							
							database.getWritableDatabase().execSQL("UPDATE Levels SET time = '" + (int)duration + "' WHERE id = '" + level + "'");
							
							database.getWritableDatabase().execSQL("UPDATE Levels SET stars = '" + stars + "' WHERE id = '" + level + "'");
							
						}
						
						};
					
					Thread t = new Thread(r);
					t.start();
					
					wasDone = true;
					
				}
				
				// Returns after the first matching id, so any later entry with the same id is
				// never examined.
				return wasDone;
				
			}
			
		}
		
		// A level with no entry yet is recorded whatever its time, and the method reports true.
		levelData.add(new LevelData(level, (int)duration, stars));
		
		Runnable r = new Runnable(){
			
			@Override
			public void run() {
			
				database.getWritableDatabase().execSQL("INSERT INTO Levels(id, stars, time) VALUES (" + level + "," + stars + "," + duration + ")");
		
			}
			
		};
	
		Thread t = new Thread(r);
		t.start();
		
		return true;
		
	}
	
	public int getStarsForTime(final long time, final int level) {
		//sort out what number of stars gerenerated for the level
		
		final float times[][] = {{0,0},        //0
							{20,1000},  	//1
							{22,1000},
							{25,1000},
							{34,300}, 	  	//4
							{30,300},		//5
							{22,300},		//6
							{18,300},		//7
							{20,300},		//8
							{22,300},		//9
							{21,300},		//10
							
							{11.38f,12.38f},
							{14.13f,15.13f},
							{13.81f,14.81f},
							{13.33f,14.33f},
							{15.30f,17.30f},
							{13.98f,15.98f},
							{17.29f,19.29f},
							{20.42f,22.42f},
							{10.44f,12.44f},
							{18.39f,20.39f},
							{13.06f,15.06f},
							{22.40f,25},
							{25.78f,29.50f},
							{13.04f,15.04f},
							{13.74f,15.74f},
							{15.95f,17.95f},
							{24.24f,27.24f},
							{17.37f,19.37f},
							{16.38f,18.38f},
							{18.06f,20.06f},
							{19.60f,21.60f},
							{15.44f,17.44f},
							{24.96f,27.96f},
							{18.20f,20.20f},
							{17.62f,19.62f},
							{19.01f,21.01f},
							{20.50f,22.50f},
							{15.76f,17.76f},
							{16.73f,18.73f},
							{13.66f,15.66f},
							{14.15f,16.15f},
							{18.20f,20.20f},
							{13.48f,15.48f},
							{24.13f,24.13f},
							{16.25f,18.25f},
							{22.43f,24.43f},
							{10.44f,12.44f},
							{10.81f,12.81f},
							{12.18f,14.18f},
							{20.08f,22.50f},
							{31.57f,34.57f},
							{17.43f,19.43f},
							{15.06f,17.06f},
							{10.41f,12.41f},
							{14.89f,16.98f},
							
							{22.50f,24.50f},
							{19.63f,21.63f},
							{25.12f,27.50f},
							{18.36f,20.36f},
							{21.73f,25.73f},
							{14.80f,16.80f},
							{11.63f,13.63f},
							{21.14f,23.14f},
							{15.10f,17.10f},
							{16.78f,18.78f},
							{18.77f,20.77f},
							{14.91f,16.91f},
							{18.78f,20.78f},
							{23.42f,25.42f},
							{15.04f,17.04f},
							{14.65f,16.65f},
							{11.44f,13.44f},
							{12.39f,14.39f},
							{14.05f,16.05f},
							{19.19f,21.19f},
							{23.66f,25.66f},
							{20.16f,22.16f},
							{13.79f,15.79f},
							{15.47f,17.47f},
							{12.22f,14.22f},
							{17.48f,19.48f},
							{24.48f,26.48f},
							{11.35f,13.35f},
							{17.97f,19.97f},
							{17.32f,19.32f},
							{16.98f,18.98f},
							{15.00f,17.00f},
							{19.24f,21.24f},
							{20.87f,22.87f},
							{18.50f,20.50f},
							
							
											
		};
		
		// Rows of the table are indexed by level directly; a level at or past the table length
		// throws ArrayIndexOutOfBoundsException, and any negative level gets 3 stars.
		if (level >= 0) {
			
			// Thresholds are multiplied by 1000 to match the units of time. Level 1 has {20,
			// 1000}: a time of 19000 gives 3 stars, 25000 gives 2, and 1000000 or more gives 1.
			if (time >= times[level][0] * 1000) { //slower than the perfect time
				
				if (time < times[level][1] * 1000) { //still beat the second time
					
					return 2;
					
				} else {
					
					return 1;
					
				}
				
				
			} else {
				
				return 3; //perfect score
				
			}
			
		}
		
		
		return 3;
		
		
	}
	
	public int getPackStars(final int levelPack) {
		
		// The pack's ids start one past this base; for a pack size of 10, pack 2 covers ids 11 to
		// 20.
		final int levelID = (levelPack-1) * Settings.LEVELS_PER_PACK;
		
		int stars = 0;
		
		LevelData d;
		
		for (int i = 1; i <= Settings.LEVELS_PER_PACK; i++) {
			d = getLevelData(levelID + i);
			
			// Levels with no saved entry add no stars, so a partly played pack still gets a total.
			if (d != null) {
				stars+=d.getStars();
			}
		}
		
		return stars;
		
	}
	
	public int getTotalStars() {
		
		int stars = 0;
		
		for (int i = 0; i < levelData.size(); i++) {
			
			stars += levelData.get(i).getStars();
			
		}
		
		return stars;
	}
	
	public float getTimeForPack(final int levelPack) {
		
		final int levelID = (levelPack-1) * Settings.LEVELS_PER_PACK;
		
		float time = 0.0f;
		
		LevelData d;
		
		for (int i = 1; i <= Settings.LEVELS_PER_PACK; i++) {
			d = getLevelData(levelID + i);
			
			// A total is returned only when every level in the pack has an entry with a positive
			// time; otherwise -1 marks the pack as unfinished.
			if (d == null) {
				return -1;
			} else {
				
				final int lTime = d.getTime();
				
				if (lTime <= 0) {
					return -1;
				} else {
					time+=lTime;
				}
			}
		}
		
		return time;
		
	}
	
	/**
	 * Applies the same test as getTimeForPack, so it is true exactly when getTimeForPack does not
	 * return -1.
	 */
	public boolean hasCompletedPack(final int levelPack) {
		
		final int levelID = (levelPack-1) * Settings.LEVELS_PER_PACK;		
		
		LevelData d;
		
		for (int i = 1; i <= Settings.LEVELS_PER_PACK; i++) {
			d = getLevelData(levelID + i);
			
			if (d == null) {
				return false;
			} else {
				final int lTime = d.getTime();
				
				if (lTime <= 0) {
					return false;
				}
			}
			
		}
		
		return true;
		
	}
	
}

/*
 * Holds one level's saved result: a fixed id, plus a time and star count that GameData overwrites
 * when a faster run is recorded. The constructor takes time before stars.
 */
package com.brarenex.subwaymotupatluadventures;

public class LevelData {

	private final int id;
	private int time;
	private int stars;
	
	public LevelData(int id, int time, int stars) {
		this.id = id;
		this.time = time;
		this.stars = stars;
	}
	
	public int getID() {
		
		return id;
		
	}
	
	public int getStars() {
		
		return stars;
		
	}
	
	public int getTime() {
		
		return time;
		
	}
	
	public void setTime(int t) {
		
		time = t;
		
	}
	
	public String toString() {
		
		return "id = " + id + " time = " + time + " stars = " + stars;
		
	}
	
	public void setStars(int stars) {
		this.stars = stars;
	}
	
}

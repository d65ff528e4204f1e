package com.brarenex.subwaymotupatluadventures.recorder;

import android.util.Xml;

import com.badlogic.gdx.math.Vector2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

/**
 * Records a bycicle positions and can save the movements to a file
 * 
 */

public class BikeRecorder {
	
	/**
	 * Count of valid entries in positions. Entries at or past this index are left over from a
	 * longer earlier run and are only reused, never returned.
	 */
	private int currentPos=0;
	private ArrayList<BikePosition> positions;
	
	/**
	 * The recorder object for recording a bikes motion and playing it back
	 */
	public BikeRecorder() {
		positions= new ArrayList<BikePosition>(0);
	}
	
	/**
	 * Allows recording to start from the beginning
	 */
	public void resetValues() {
		// Only rewinds the index. The stored positions stay allocated, and later addValue calls
		// overwrite them, so a repeat run allocates nothing until it grows past the previous one.
		currentPos=0;
	}
	
	/**
	 * Adds position values to the recorder, if it has a preallocated BikePosition object at the 
	 * recording index, it uses that object else it creates a new one.
	 * @param frame the bike's frame position
	 * @param fWheel the bike's front wheel position
	 * @param bWheel the bike's back wheel position
	 * @param frameAng the bike's frame angle
	 * @param fWheelAng the bike's front wheel angle
	 * @param bWheelAng the bike's back wheel angle
	 * @param lean the bike's lean angle
	 */
	public void addValue(Vector2 frame, Vector2 fWheel, Vector2 bWheel, float frameAng, float fWheelAng, float bWheelAng, float lean) {		
		// Appends when the index has reached the end of the list; otherwise it overwrites the
		// object already there. Either way the index moves on by one.
		if(currentPos>=positions.size()) {
			BikePosition pos = new BikePosition(frame, fWheel, bWheel, frameAng, fWheelAng, bWheelAng, lean);
			positions.add(pos);
			++currentPos;
		}
			
		else {
			positions.get(currentPos).setValues(frame, fWheel, bWheel, frameAng, fWheelAng, bWheelAng, lean);
			++currentPos;
		}	
		
	}
	
	/**
	 * Writes an xml file of all the positions to a fileoutputstream
	 * @param levelID the level number
	 * @param fileos a fileoutput stream to write to
	 * @param cPos max number of recordings to write
	 * @param points the array of recordings
	 * @throws IllegalArgumentException error 
	 * @throws IllegalStateException error
	 * @throws IOException error throws to caller 
	 */
	public void saveToFile(int levelID, FileOutputStream fileos, int cPos, ArrayList<BikePosition> points) throws IllegalArgumentException, IllegalStateException, IOException  {
		try {
		    XmlSerializer serializer = Xml.newSerializer();
		    serializer.setOutput(fileos, "UTF-8");
		    serializer.startDocument(null, Boolean.valueOf(true));
		    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		    serializer.startTag(null, "recording");

		    // Writes at most cPos records and never more than points holds. A cPos of zero or less
		    // gives an empty recording element.
		    for(int i=0; i<points.size() && i<cPos; ++i) {
		    	BikePosition pos = points.get(i);

		    	serializer.startTag(null, "record");
		    
		    	//Convert to strings to cut off the digits
		    	String xPos = plain(pos.getFrame().x);
		    	// Cuts characters rather than rounding, so fewer decimals survive as the integer
		    	// part grows: 1.23456 keeps "1.234", but -123.45 keeps "-123.".
		    	xPos = xPos.substring(0, xPos.length()<5 ? xPos.length() : 5);
		    	String yPos = plain(pos.getFrame().y);
		    	yPos = yPos.substring(0, yPos.length()<5 ? yPos.length() : 5);
		    	String frameAng = plain(pos.getFrameAng());
		    	// Angles keep 6 characters and wheel angles keep 7, more than the 5 used for
		    	// coordinates.
		    	frameAng = frameAng.substring(0, frameAng.length()<6 ? frameAng.length() : 6);
		    	String bAng = plain(pos.getbWheelAng());
		    	bAng = bAng.substring(0, bAng.length()<7 ? bAng.length() : 7);
		    	String fAng = plain(pos.getfWheelAng());
		    	fAng = fAng.substring(0, fAng.length()<7 ? fAng.length() : 7);
		    	String bwx = plain(pos.getbWheel().x);
		    	bwx = bwx.substring(0, bwx.length()<5 ? bwx.length() : 5);
		    	String bwy = plain(pos.getbWheel().y);
		    	bwy = bwy.substring(0, bwy.length()<5 ? bwy.length() : 5);
		    	String fwx = plain(pos.getfWheel().x);
		    	fwx = fwx.substring(0, fwx.length()<5 ? fwx.length() : 5);
		    	String fwy = plain(pos.getfWheel().y);
		    	fwy = fwy.substring(0, fwy.length()<5 ? fwy.length() : 5);

		    	serializer.attribute(null, "x", xPos);
		    	serializer.attribute(null, "y", yPos);
		    	serializer.attribute(null, "r", frameAng);
		    	// Lean is rounded to one decimal rather than cut like the other values.
		    	serializer.attribute(null, "l", roundOneDecimals(pos.getlean()) + "");
		    	serializer.attribute(null, "a", fAng);
		    	serializer.attribute(null, "b", bAng);
		    	serializer.attribute(null, "c", fwx);
		    	serializer.attribute(null, "d", fwy);
		    	serializer.attribute(null, "e", bwx);
		    	serializer.attribute(null, "f", bwy);
		    				    	
		    	serializer.endTag(null, "record");
		    }

		    serializer.endTag(null, "recording");
		    
		    serializer.endDocument();
		    serializer.flush();
		    
		    // Closes the caller's stream on success; the caller must not write to it afterwards.
		    fileos.close();
		    
		    
		} catch (Exception e) {
		   // Any exception is printed and passed on to the caller; the stream stays open in that
		   // case.
		   e.printStackTrace();
		   throw e;
		}
	}
	
	/**
	 * Plain digits for the cuts above: Float.toString writes 0.0001 as "1.0E-4", which a cut
	 * would read back as 1.0.
	 */
	private static String plain(float num) {
		return new BigDecimal(Float.toString(num)).toPlainString();
	}

	/**
	 * This methods rounds double numbers to 1 decimal place
	 * @param num the number to be rounded
	 * @return the rounded number
	 */
    private double roundOneDecimals(double num) {
        // Fixed symbols so the result parses back regardless of the device locale
        DecimalFormat oneDecimalFormat = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        // Example: 0.26 formats as "0.3" and parses back to 0.3; 0.04 formats as "0".
        return Double.valueOf(oneDecimalFormat.format(num));
}
    

	/**
	 * Converts the recorder data to an easier to read format
	 * @return ArrayList containing cloned BikePosition information
	 */
	public ArrayList<BikePosition> getPositions() {
		ArrayList<BikePosition> ret = new ArrayList<BikePosition>(0);
		// Stops at currentPos so stale entries from a longer earlier run are left out.
		for (int i=0; i<positions.size() && i<currentPos; ++i) {
			ret.add(positions.get(i).clone());
		}
		return ret;
	}

	/**
	 * Returns the current frame
	 * @return the current frame
	 */
	public int getCurrentFrame() {
		return currentPos;
	}
}

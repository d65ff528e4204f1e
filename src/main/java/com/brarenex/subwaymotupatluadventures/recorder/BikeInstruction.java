package com.brarenex.subwaymotupatluadventures.recorder;

/**
 * This is a class for bike instructions
 */
public class BikeInstruction {
	
	/**
	 * No setters exist, so text, frame and stop time stay as passed to the constructor. A null
	 * text is kept and returned as null by getText.
	 */
	private String text;
	private int frame;
	private int stopTime;
	
	/**
	 * A bike's instructions
	 * @param text String of the instruction
	 * @param frame The frame to display the instruction in
	 * @param stopTime How long the rider must stop for
	 */
	public BikeInstruction(String text, int frame, int stopTime) {
		this.text=text;
		this.frame=frame;
		this.stopTime=stopTime;
	}
	/**
	 * Returns the instruction as a string
	 * @return the instruction string
	 */
	public String getText() {
		return text;
	}
	
	/**
	 * Returns the amount of time the rider is required to stop at this instruction
	 * @return the amount of time the rider is required to stop for
	 */
	public int getStopTime() {
		return stopTime;
	}
	
	/**
	 * Returns the frame to display this instruction in
	 * @return Frame to display this instruction in
	 */
	public int getFrame() {
		return frame;
	}
}

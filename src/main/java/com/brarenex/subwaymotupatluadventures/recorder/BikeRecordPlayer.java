package com.brarenex.subwaymotupatluadventures.recorder;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.badlogic.gdx.math.Vector2;
import com.brarenex.subwaymotupatluadventures.engine.BikeLook;
import com.brarenex.subwaymotupatluadventures.engine.BikePhysics;
import com.brarenex.subwaymotupatluadventures.engine.ControlEntity;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import textureManager.TextureManager;

/**
 * Plays back a recorded ride, one record a physics step: the ghost of the best run, or a
 * tutorial's demonstration with its instructions. It reads what BikeRecorder.saveToFile writes:
 * <recording> <record x y r l a b c d e f/> ... </recording>
 * (frame x and y, frame angle, lean, front and back wheel angles, front wheel x and y, back wheel x
 * and y, in metres and radians). A tutorial recording also holds instructions:
 * <instruction text="Lean back" frame="120" stop="90"/>
 * shown when playback reaches record number frame, which is then held for stop updates (physics
 * steps) with the text on the screen.
 */
public class BikeRecordPlayer extends Entity{
	
	private static final float GHOST_ALPHA=0.45f;
	/**
	 * Instructions show this far down the screen, below the controls' video sign.
	 */
	private static final float TEXT_Y=110;
	
	private final Font font;
	private final int screenWidth;
	private final float ptm=BikePhysics.PTM_RATIO;
	
	private final BikeLook look;
	
	private ArrayList<BikePosition> positions=new ArrayList<BikePosition>(0);
	private final ArrayList<BikeInstruction> instructions=new ArrayList<BikeInstruction>(0);
	private ControlEntity controls;
	
	private int currentPos=0;
	private BikePosition shown;
	private boolean finished=false;
	private int holdTime=0;
	private Text instructionText;

	/**
	 * The game passes false as the last argument, which the player does not use.
	 */
	public BikeRecordPlayer(TextureManager bikeTextures, Font font, int screenWidth, boolean flag){
		this.font=font;
		this.screenWidth=screenWidth;
		
		look=new BikeLook(bikeTextures, ptm);
		attachChild(look);
		
		setVisible(false);
	}
	
	/**
	 * Reads a ghost saved by BikeRecorder.saveToFile and closes the stream.
	 */
	public void loadNewPoints(FileInputStream fis) throws XmlPullParserException, IOException{
		try {
			XmlPullParser parser=Xml.newPullParser();
			parser.setInput(fis, "UTF-8");
			read(parser);
		}
		finally {
			fis.close();
		}
		controls=null;
		setGhostLook(true);
		reset();
	}
	
	/**
	 * Reads a tutorial's demonstration from res/xml. While it plays, the controls' slider
	 * follows the recorded lean.
	 */
	public void loadNewPoints(int xmlId, Context context, ControlEntity controlEntity) throws XmlPullParserException, IOException{
		XmlResourceParser parser=context.getResources().getXml(xmlId);
		try {
			read(parser);
		}
		finally {
			parser.close();
		}
		controls=controlEntity;
		setGhostLook(false);
		reset();
	}
	
	/**
	 * Plays a run just recorded, as the ghost.
	 */
	public void setPositions(ArrayList<BikePosition> list){
		positions=list;
		instructions.clear();
		controls=null;
		setGhostLook(true);
		reset();
	}
	
	private void read(XmlPullParser parser) throws XmlPullParserException, IOException{
		ArrayList<BikePosition> read=new ArrayList<BikePosition>();
		instructions.clear();
		Vector2 frame=new Vector2();
		Vector2 fWheel=new Vector2();
		Vector2 bWheel=new Vector2();
		
		for (int event=parser.getEventType(); event!=XmlPullParser.END_DOCUMENT; event=parser.next())
		{
			if (event!=XmlPullParser.START_TAG)
				continue;
			
			if (parser.getName().equals("record"))
			{
				frame.set(number(parser, "x"), number(parser, "y"));
				fWheel.set(number(parser, "c"), number(parser, "d"));
				bWheel.set(number(parser, "e"), number(parser, "f"));
				read.add(new BikePosition(frame, fWheel, bWheel, number(parser, "r"), number(parser, "a"), number(parser, "b"), number(parser, "l")));
			}
			else if (parser.getName().equals("instruction"))
			{
				instructions.add(new BikeInstruction(parser.getAttributeValue(null, "text"), 
						(int)number(parser, "frame"), (int)number(parser, "stop")));
			}
		}
		positions=read;
	}
	
	private static float number(XmlPullParser parser, String name){
		return Float.parseFloat(parser.getAttributeValue(null, name));
	}
	
	private void setGhostLook(boolean ghost){
		float alpha=ghost ? GHOST_ALPHA : 1;
		look.setLookAlpha(alpha);
	}
	
	/**
	 * Back to the first record, shown at once.
	 */
	public void reset(){
		currentPos=0;
		finished=positions.isEmpty();
		holdTime=0;
		removeText();
		if (!positions.isEmpty())
			show(positions.get(0));
	}
	
	/**
	 * One physics step: the next record, or another step of an instruction's hold.
	 */
	public void update(){
		if (positions.isEmpty())
			return;
		
		if (holdTime>0)
		{
			holdTime--;
			placeText();
			return;
		}
		// An instruction without a hold shows for one step.
		removeText();
		
		if (currentPos>=positions.size())
		{
			finished=true;
			return;
		}
		
		show(positions.get(currentPos));
		
		for (int i=0; i<instructions.size(); i++)
		{
			BikeInstruction instruction=instructions.get(i);
			if (instruction.getFrame()==currentPos)
				showText(instruction);
		}
		
		currentPos++;
	}
	
	private void show(BikePosition position){
		shown=position;
		setVisible(true);
		
		look.show(position.getFrame(), position.getFrameAng(), position.getbWheel(), position.getbWheelAng(),
				position.getfWheel(), position.getfWheelAng());
		look.setLean(position.getlean());
		
		if (controls!=null)
			controls.setLean(position.getlean());
	}
	
	private void showText(BikeInstruction instruction){
		removeText();
		holdTime=instruction.getStopTime();
		if (instruction.getText()==null)
			return;
		
		instructionText=new Text(0, 0, font, instruction.getText());
		// Long instructions are shrunk to fit the screen's width.
		if (instructionText.getWidth()>screenWidth*0.9f)
			instructionText.setScale(screenWidth*0.9f/instructionText.getWidth());
		attachChild(instructionText);
		placeText();
	}
	
	/**
	 * The player moves with the level, so the text is placed against the level's offset to
	 * stay centred on the screen.
	 */
	private void placeText(){
		if (instructionText==null)
			return;
		float offsetX=getX();
		float offsetY=getY();
		for (IEntity parent=getParent(); parent!=null; parent=parent.getParent())
		{
			offsetX+=parent.getX();
			offsetY+=parent.getY();
		}
		instructionText.setPosition(screenWidth/2-instructionText.getWidth()/2-offsetX, TEXT_Y-offsetY);
	}
	
	private void removeText(){
		if (instructionText!=null)
		{
			detachChild(instructionText);
			instructionText=null;
		}
	}
	
	/**
	 * The record last shown, or null before any has been.
	 */
	public BikePosition getCurrentPosition(){
		return shown;
	}
	
	public boolean getFinished(){
		return finished;
	}
	
	public void hideBike(){
		setVisible(false);
		removeText();
	}
}

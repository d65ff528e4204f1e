/*
 * A two-page dialog asking the player to rate the game. The ASK page shows a heading with yes, no
 * and don't-ask buttons. Yes switches to the RATE page, which swaps the heading and replaces no
 * with a remind-later button, and a second yes opens the store link. No and don't-ask both hide
 * the dialog and set the title screen's don't-ask-again flag, while remind-later only hides it.
 * Scene-graph changes are posted to the update thread.
 */
package com.brarenex.subwaymotupatluadventures.title;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.brarenex.subwaymotupatluadventures.screens.TitleScreen;
import com.brarenex.ui.PressButton;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;

import textureManager.TextureManager;

public class RateQuestion extends Entity{
	private TextureManager texture;
	private Sprite back;
	private PressButton yes, no, dontAsk;
	private Scene scene;
	private Sprite topText;
	/**
	 * Becomes RATE as soon as yes is first pressed, even though the page swap itself runs later on
	 * the update thread.
	 */
	private state curState;
	private TitleScreen titles;
	private enum state{
		ASK, RATE;
	}
	public PressButton getNo(){
		return no;
	}
	public PressButton getYes(){
		return yes;
	}
	public PressButton getDontAsk(){
		return dontAsk;
	}
	public RateQuestion(TextureManager texture, Scene scene, TitleScreen titles){
		this.scene = scene;
		curState = state.ASK;
		this.titles = titles;
		this.texture = texture;
		back = new Sprite(0,0, texture.getTextureRegion("back"));
		attachChild(back);
		
		topText = new Sprite(0, 0, texture.getTextureRegion("top text"));
		// Centred horizontally, 30 px from the top of the background.
		topText.setPosition(back.getWidth()/2-topText.getWidth()/2, 30);
		attachChild(topText);
		
		yes = new PressButton(0, 0, texture.getTextureRegion("yes"), titles){
			@Override
			public void onClick(){
				yesOneEvent();
			}
		};
		
		// All buttons are centred on the line two-thirds across the background, stacked at y 180,
		// 250 and 320.
		yes.setPosition(back.getWidth()*2f/3f-yes.getWidth()/2, 180);
		attachChild(yes);
		scene.registerTouchArea(yes);
		
		no = new PressButton(0,0,texture.getTextureRegion("no"), titles){
			@Override
			public void onClick(){
				dontAskAgainEvent();
			}
		};
		no.setPosition(back.getWidth()*2f/3f-no.getWidth()/2, 250);
		
		attachChild(no);
		scene.registerTouchArea(no);
		
		dontAsk = new PressButton(0,0,texture.getTextureRegion("dont ask"), titles){
			@Override
			public void onClick(){
				dontAskAgainEvent();
			}
		};
		dontAsk.setPosition(back.getWidth()*2f/3f-dontAsk.getWidth()/2, 320);
		attachChild(dontAsk);
		scene.registerTouchArea(dontAsk);
	}
	/**
	 * Only hides the dialog, leaving the don't-ask flag untouched.
	 */
	private void noEvent(){
		titles.runOnUpdateThread(new Runnable(){
			public void run(){
				detach();
			}
		});
	}
	private void detach(){
		// The parent check makes a second call do nothing; the RATE branch of yesOneEvent queues
		// removal twice, and the later one finds no parent.
		if(getParent() != null){
			getParent().detachChild(this);
		}
	}
	private void dontAskAgainEvent(){
		noEvent();
		// Any exception from storing the flag is swallowed, so the dialog still closes.
		try {
			titles.setDontAskAgain(true);
		} catch(Exception e){}
	}
	private void yesOneEvent(){
		if(curState == state.ASK){
			// switch the dialog to the "rate now / remind me later" page
			titles.runOnUpdateThread(new Runnable(){
				public void run(){
					// The old no and don't-ask buttons are unregistered and detached before their
					// replacements are built; dontAsk becomes null, so getDontAsk returns null
					// from here on.
					scene.unregisterTouchArea(no);
					detachChild(topText);
					detachChild(dontAsk);
					scene.unregisterTouchArea(dontAsk);
					dontAsk = null;
					detachChild(no);
					// The new heading is a local, so the topText field still points at the removed
					// ASK heading.
					Sprite topText = new Sprite(0,0,texture.getTextureRegion("rate"));
					topText.setPosition(back.getWidth()/2-topText.getWidth()/2, 30);
					attachChild(topText);
					// This replacement, also returned by getNo, only hides the dialog and does not
					// set the flag.
					no = new PressButton(0, 0, texture.getTextureRegion("remind"), titles){
						@Override
						public void onClick(){
							noEvent();
						}
					};
					attachChild(no);
					no.setPosition(back.getWidth()*2f/3f-no.getWidth()/2, 250);
					scene.registerTouchArea(no);
				}
			});
			curState = state.RATE;
		} else {
			// On the RATE page the dialog's removal is queued, the store link is opened and the
			// flag is set so the question is not asked again.
			titles.runOnUpdateThread(new Runnable(){
				public void run(){
					noEvent();
				}
			});
			Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.example.thisgame"));
			try {
				titles.startActivity(myIntent);
			} catch (ActivityNotFoundException e) {
			}
			dontAskAgainEvent();
		}
	}
	public float getWidth(){
		return back.getWidth();
	}
	public float getHeight(){
		return back.getHeight();
	}

}

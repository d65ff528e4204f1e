/*
 * Plays short effects through a SoundPool and background tracks through MediaPlayer objects, all
 * at one volume set at construction. The four music tracks are chained: each one's completion
 * listener calls playMusic, which picks the next track at random, so once playMusic is called
 * music keeps going until paused or released. pauseMusic stops whichever players are running
 * without freeing them, and releaseSounds frees every player and the pool.
 */
package com.brarenex.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.SoundPool;

import com.brarenex.subwaymotupatluadventures.R;

public class Sound {

	/**
	 * Set true by the constructor; every play and pause method checks it before touching a player.
	 */
	private boolean sound = false;
	
	private float volume = 0.5f;
	
	private SoundPool sounds;
	
	/**
	 * Sound IDs returned by SoundPool.load; these are the values to pass to playSound.
	 */
	public int fall;
	
	public int rev;
	
	public enum sfx {
		FALL,
		REV
	}
	
	private MediaPlayer idle;
	
	private MediaPlayer music1;
	private MediaPlayer music2;
	private MediaPlayer music3;
	private MediaPlayer music4;
	
	public Sound(Context context, float volume) {
		
		this.volume = volume;
		
		sound = true;
		// Up to five effect streams can sound at once; the last argument is the sample-rate
		// converter quality, with 0 as the default.
		sounds = new SoundPool(5,AudioManager.STREAM_MUSIC,0);
		
		fall=sounds.load(context,R.raw.fall,1);
		rev=sounds.load(context,R.raw.rev,1);
		
		sounds.setVolume(fall, volume, volume);
		sounds.setVolume(rev, volume, volume);
		
		// MediaPlayer.create returns null when the resource cannot be prepared, so each player is
		// null-checked before use here and in the play and pause methods.
		idle = MediaPlayer.create(context, R.raw.idle);
		
		if (idle != null) {
			idle.setVolume(volume, volume);
		}
		
		music1 = MediaPlayer.create(context, R.raw.loop1);
		music2 = MediaPlayer.create(context, R.raw.loop2);
		music3 = MediaPlayer.create(context, R.raw.mainloop);
		music4 = MediaPlayer.create(context, R.raw.guitarloop);
		
		if (music1 != null) {
			music1.setVolume(volume, volume);
		}
		
		if (music2 != null) {
			music2.setVolume(volume, volume);
		}
		
		if (music3 != null) {
			music3.setVolume(volume, volume);
		}
		
		if (music4 != null) {
			music4.setVolume(volume, volume);
		}
		
		// Each track picks a new random track when it ends instead of looping itself, which gives
		// a shuffled playlist.
		if (music1 != null) {
			music1.setOnCompletionListener(new OnCompletionListener(){

				@Override
				public void onCompletion(MediaPlayer mp) {
					
					playMusic();
					
				}
				
			});
		}
		
		if (music2 != null) {
			music2.setOnCompletionListener(new OnCompletionListener(){

				@Override
				public void onCompletion(MediaPlayer mp) {
					
					playMusic();
					
				}
				
			});
		}
		
		if (music3 != null) {
			music3.setOnCompletionListener(new OnCompletionListener(){

				@Override
				public void onCompletion(MediaPlayer mp) {
					
					playMusic();
					
				}
				
			});
		}
		
		if (music4 != null) {
			music4.setOnCompletionListener(new OnCompletionListener(){

			@Override
			public void onCompletion(MediaPlayer mp) {
						
				playMusic();
						
				}
						
			});
		}
		
	}
	
	public void playSound(int sound) {
		if(this.sound){
			try{
				// Plays at the stored volume on both channels, with priority 1, no loop (0) and
				// normal rate (1f); any exception is ignored, so a failed effect does not reach
				// the game.
				sounds.play(sound,volume,volume,1,0,1f);
			} catch (Exception e) {
				
			}
		}
		
	}
	
	public void releaseSounds() {
		
		// Each release sits in its own try so that a failure on one player, a null one included,
		// does not stop the rest from being released.
		try {
			music1.release();
		} catch (Exception e) {
			
		}
		
		try {
			music2.release();
		} catch (Exception e) {
			
		}
		
		try {
			music3.release();
		} catch (Exception e) {
			
		}
		
		try {
			music4.release();
		} catch (Exception e) {
			
		}
		
		try {
			idle.release();
		} catch (Exception e) {
			
		}
		
		try {
			sounds.release();
		} catch (Exception e) {
			
		}
		
	}
	
	public void playIdle() {
		
		if (sound) {
			if (idle != null) {
				idle.start();
				
				// With looping on, the idle sound repeats until pauseMusic or releaseSounds stops
				// it.
				idle.setLooping(true);
			}
		}
		
	}
	
	public void playMusic() {
		
		if (sound) {
			
			// pos lies in [0, 1) and gives each track a quarter of the range; if the chosen track
			// is null the chain falls to the next available one, so pos 0.6 with music3 null plays
			// music4, or music1 if music4 is null too.
			double pos = Math.random();
			
			if (pos < 0.25 && music1 != null) {
				
				playMusic(music1);
				
			} else if (pos < 0.5 && music2 != null) {
				
				playMusic(music2);
				
			} else if (pos < 0.75 && music3 != null) {
				
				playMusic(music3);
				
			} else if (music4 != null) {
				
				playMusic(music4);
				
			} else if (music1 != null) {
				
				playMusic(music1);
				
			} else if (music2 != null) {
				
				playMusic(music2);
				
			} else if (music3 != null) {
				
				playMusic(music3);
				
			} else if (music4 != null) {
				
				playMusic(music4);
				
			}
			
		}
		
	}

	private void playMusic(MediaPlayer player) {
		
		if (player != null) {
			
			try {
				// Calling start on a player that has finished playing restarts it from the
				// beginning; exceptions from a bad state, such as a released player, are ignored.
				player.start();
			} catch (Exception e) {
				
			}
		}
		
	}
	
	public final void pauseMusic() {
		
		if (sound) {
			
			if (music1 != null) {
				
				// Only a playing player is paused; pausing keeps its position, so a later start on
				// the same player resumes from there.
				if (music1.isPlaying()) {
				
					try {
						music1.pause();
					} catch (Exception e) {
						
					}
				}
			}
			
			if (music2 != null) {
				
				if (music2.isPlaying()) {
				
				
					try {
						music2.pause();
					} catch (Exception e) {
						
					}
				}
			}
			
			if (music3 != null) {
				
				if (music3.isPlaying()) {
				
					try {
						music3.pause();
					} catch (Exception e) {
						
					}
				}
			}
			
			if (music4 != null) {
				
				if (music4.isPlaying()) {
				
					try {
						music4.pause();
					} catch (Exception e) {
						
					}
				}
			}
			
			if (idle != null) {
				
				if (idle.isPlaying()) {
				
					try {
						idle.pause();
					} catch (Exception e) {
						
					}
				}
			}
			
		}
		
	}
	
}

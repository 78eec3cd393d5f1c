/*
 * Keeps one looping background player and one narration player in static fields, so every screen
 * calling these methods shares them. Background sound starts only when the StoryApplication passed
 * in is unlocked and not already playing, and its background_playing flag follows each start and
 * pause. Each narration call plays a fresh player for the given raw resource.
 */
package com.syveren.library;

import android.content.Context;
import android.media.MediaPlayer;

public class Background_audio {
	static MediaPlayer mp;
	static MediaPlayer narrator;
	static Context con;
	static boolean narrator_playing = false;
	
	static void start_backgr_sound(Context cn, StoryApplication storyApp) {
		con = cn;
		
		if (storyApp.background_playing == false && storyApp.unlocked == true) {
			// A paused player resumes where it stopped instead of being recreated.
			if (mp != null)
				mp.start();
			else {
				mp = MediaPlayer.create(con, R.raw.background_sound);
			    mp.setVolume(0.1f, 0.1f);
                mp.start();
			    mp.setLooping(true);
			}
			storyApp.background_playing = true;
		}
	}

	static void stop_backgr_sound(StoryApplication storyApp) {
		if (mp != null) {
			mp.pause();
			storyApp.background_playing = false;
		}
	}
	
	static void start_narration(Context cn, Integer resource) {
		con = cn;
		if (narrator_playing == false) {
			narrator = MediaPlayer.create(con, resource);				
			narrator.start();
			narrator_playing = true;	
			
		} else {
			// Releases the player being replaced before a new one is created; only one narration
			// plays at a time.
			narrator.release();
			narrator = MediaPlayer.create(con, resource);
			narrator.start();
			narrator_playing = true;
			
		}
	}

	static void stop_narration(){
		if (narrator_playing){
			narrator.release();			
		}
		narrator_playing = false;		
		
	}
	
	public static void releaseMPS() {
		if (narrator != null) {
			narrator.release();
		}
		narrator_playing = false;
	}

}

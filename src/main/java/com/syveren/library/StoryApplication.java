/*
 * Holds process-wide state for the story screens. The book XML name and narration come from string
 * resources, and the user's toggles and bookmark page are persisted in the private "story_app"
 * preferences. A single CurlView is created at startup, and two static MediaPlayers serve page
 * audio and title music. Each setter writes its value to the preferences before updating the field
 * its getter returns. startMedia and startTitle play a raw resource once and only while unlocked
 * is true; stopMedia and stopTitle release the players.
 */
package com.syveren.library;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.util.Log;

public class StoryApplication extends Application 
{
	/**
	 * This default is replaced in onCreate by the bookXML string resource; because it is static,
	 * other classes can read it without the Application instance.
	 */
	static String bookXML = "book_iphone_english";
	static String narration = "a";
	public CurlView curlView;
	static MediaPlayer mp = new MediaPlayer();
	/**
	 * Gates both startMedia and startTitle; it is set true here and again in onCreate.
	 */
	boolean unlocked = true;
	boolean identifier_bkaudio;
	boolean identifier_autoplay;
	boolean identifier_text;
	boolean identifier_narrator;
	int temp_pagenum;
	boolean background_playing;
	
	public StoryApplication storyApp = this;
	public boolean restarting = false;
	public boolean pausing = false;
	static String PREFS_NAME="story_app";
	public boolean openingTitle=true;
	static MediaPlayer mpTitle = new MediaPlayer();
	SharedPreferences settings;
	
	
@Override
public void onCreate() 
{
	super.onCreate();
	bookXML = getResources().getString(R.string.bookXML);
	narration = getResources().getString(R.string.narration);
	// Preferences are loaded once. Toggles never saved fall back to their defaults: background
	// audio on, autoplay off, text on, narrator on, and bookmark page 0.
	settings=getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	identifier_bkaudio=settings.getBoolean("bk_audio", true);
	identifier_autoplay=settings.getBoolean("bk_autoplay", false);
	identifier_text=settings.getBoolean("bk_textonoff", true);
	identifier_narrator=settings.getBoolean("bk_narrator", true);
	temp_pagenum=settings.getInt("Bookmark_pagenumber", 0);
	background_playing = false;
	unlocked = true;
	openingTitle=true;
	// The one CurlView is held by the Application and starts at index 0, whatever bookmark page
	// was saved.
	curlView = new CurlView(this);
	curlView.setCurrentIndex(0);

}


public boolean isIdentifier_bkaudio() {
	return identifier_bkaudio;
}


public boolean isIdentifier_autoplay() {
	return identifier_autoplay;
}


public boolean isIdentifier_text() {
	return identifier_text;
}


public boolean isIdentifier_narrator() {
	return identifier_narrator;
}


/**
 * The setter commits synchronously before updating the field, so the stored value and the
 * in-memory copy agree once it returns. The other three toggles and the bookmark setter follow the
 * same pattern.
 */
public void setIdentifier_bkaudio(boolean identifier_bkaudio) {
	/** Writing data to SharedPreferences */
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("bk_audio", identifier_bkaudio);
	editor.commit();
	this.identifier_bkaudio = identifier_bkaudio;
}


public void setIdentifier_autoplay(boolean identifier_autoplay) {

	/** Writing data to SharedPreferences */
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("bk_autoplay", identifier_autoplay);
	editor.commit();
	this.identifier_autoplay = identifier_autoplay;
}


public void setIdentifier_text(boolean identifier_text) {

	/** Writing data to SharedPreferences */
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("bk_textonoff", identifier_text);
	editor.commit();
	this.identifier_text = identifier_text;
}


public void setIdentifier_narrator(boolean identifier_narrator) {

	/** Writing data to SharedPreferences */
	SharedPreferences.Editor editor = settings.edit();
	editor.putBoolean("bk_narrator", identifier_narrator);
	editor.commit();
	this.identifier_narrator = identifier_narrator;
}


public int getTemp_pagenum() {
	return temp_pagenum;
}


public void setTemp_pagenum(int temp_pagenum) {

	/** Writing data to SharedPreferences */
	SharedPreferences.Editor editor = settings.edit();
	editor.putInt("Bookmark_pagenumber", temp_pagenum);
	editor.commit();
	this.temp_pagenum = temp_pagenum;
}


public void startMedia(int id)
{
	Log.d("", "Unlocked: " + unlocked);
	Log.d("", "Pausing: " + pausing);
	if(unlocked)
	{
        // create prepares a new player from the resource id, and each call replaces the reference
        // held in mp.
        mp = MediaPlayer.create(getApplicationContext(), id);
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			    public void onCompletion(MediaPlayer mpcomplete) 
			    {
			            mpcomplete.release(); // release MP.
			               
			    }
			});
		mp.start();
	}
}	

public static void stopMedia()
{
	// After the release, mp is set to null, so a second call finds null and does nothing.
	if(mp!=null)
    {
            mp.release();
            mp = null;
	}
}

/**
 * Plays the title music once and clears openingTitle, letting callers see that the title has
 * already started.
 */
public void startTitle()
{
	if(unlocked)
	{
		mpTitle = MediaPlayer.create(getApplicationContext(), R.raw.title);
		mpTitle.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		{
	        public void onCompletion(MediaPlayer mpcomplete) 
	        {
	            mpcomplete.release(); // release MP.
	               
	        }
		});
		mpTitle.start();
        openingTitle = false;
    }
}
public static void stopTitle()
{
    if(mpTitle!=null)
    {
            mpTitle.release();
    }
}

}

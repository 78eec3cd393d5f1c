/*
 * Shows the book's opening menu and sends each button to the next screen. Shared reading and audio
 * state lives in the StoryApplication instance and in static fields on StoryApplication and
 * bookcontent. onCreate finds the buttons and uses the multiLanguage string and the screen size to
 * decide whether to offer a language picker. The language covers write bookXML and narration, and
 * the language button reads bookXML back to highlight the current choice. book_read_click makes
 * the read button either close the picker or open the book at page 0. Lifecycle callbacks start
 * and stop title and background audio, track focus in unlocked and pausing, and open and close a
 * Flurry analytics session.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

public class first_screen extends Activity{
	/**
	 * Intent for story_info carrying the from_first_screen flag, built once in onCreate and reused
	 * by the info button and by onPrepareOptionsMenu.
	 */
	public Intent in;
	public Context con;
	public ImageView bottom_bar;
	/**
	 * Set to 1 when the read button should open the book, and to 0 by the language button so that
	 * the next read tap only closes the picker.
	 */
	int book_read_click = 1;
	int button_spell_audio;
	/**
	 * Set only when the language button is offered; the listeners test it with contains, so a
	 * language counts as offered if its name appears anywhere in the multiLanguage string.
	 */
	private String languages;
	private Resources res;
	
	boolean backgr_sound;
	boolean identifier_autoplay;
	boolean identifier_bkaudio;
	boolean identifier_narrator;
	boolean identifier_text;
	
	//image button variables
	public ImageButton button_read;
	public ImageButton button_bookmark;
	public ImageButton button_pageindex;
	public ImageButton button_help;
	public ImageButton button_readalong;
	public ImageButton button_readbyme;
	public ImageButton button_language;
	public ImageButton button_syveren;
	
	public ImageButton lang_english;
	public ImageButton lang_chinese;
	public ImageButton lang_german;
	public ImageButton lang_spanish;
	public ImageButton lang_italian;
	
	String PREFS_NAME = "story_app";
	/**
	 * Replaced in onCreate by the application context, so every listener and lifecycle method
	 * works on the shared application object.
	 */
	StoryApplication storyApp = new StoryApplication();
	
	///////////////////////////////////////////////////////////////////////////////////
    
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_screen);
		res = getResources();
		Configuration config = res.getConfiguration();
		
		// The cast succeeds only if the manifest declares StoryApplication as the application
		// class; otherwise onCreate throws ClassCastException.
		storyApp = (StoryApplication) getApplicationContext();
        
		con = first_screen.this;
		//Defining initializations
        CurlView.setupCurlview(con, 0);
        book_read_click = 1;
		in = new Intent(this, story_info.class);
		// Lets story_info know it was opened from this menu; the page index intent below sets the
		// same extra.
		in.putExtra("from_first_screen", true);
		
		//bottom bar
		bottom_bar = (ImageView) findViewById(R.id.bottom_bar);
		
		//find buttons
		button_read=(ImageButton) findViewById(R.id.cmd_read);
		button_bookmark=(ImageButton) findViewById(R.id.cmd_bookmark);
		button_pageindex=(ImageButton) findViewById(R.id.cmd_pageindex);
		button_help = (ImageButton) findViewById(R.id.cmd_help);
		button_readalong = (ImageButton) findViewById(R.id.cmd_read_along);
		button_readbyme = (ImageButton) findViewById(R.id.cmd_want_to_read);
		button_language = (ImageButton) findViewById(R.id.cmd_language);
		// Every language control starts hidden, and only the branch below can show any of them.
		button_language.setVisibility(View.GONE);
		
		lang_english = (ImageButton) findViewById(R.id.language_english);
		lang_english.setVisibility(View.GONE);
		lang_chinese = (ImageButton) findViewById(R.id.language_chinese);
		lang_chinese.setVisibility(View.GONE);
		lang_german = (ImageButton) findViewById(R.id.language_german);
		lang_german.setVisibility(View.GONE);
		lang_spanish = (ImageButton) findViewById(R.id.language_spanish);
		lang_spanish.setVisibility(View.GONE);
		lang_italian = (ImageButton) findViewById(R.id.language_italian);
		lang_italian.setVisibility(View.GONE);
        
        //get languages offered
		String lang_resource = res.getString(R.string.multiLanguage);
		// The resource is split on single spaces, so "english german" gives two entries, while a
		// one-word or empty string gives one.
		String [] lang_array = lang_resource.split(" ");
		
        // Hides the picker only when one language is listed on a screen smaller than large. With
        // "english german", or on a large screen even with just "english", the else branch shows
        // the language button.
        if(lang_array.length <= 1 && (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) { //only english
        	button_language.setVisibility(View.GONE);
			lang_chinese.setVisibility(View.GONE);
			lang_english.setVisibility(View.GONE);
			lang_german.setVisibility(View.GONE);
			lang_spanish.setVisibility(View.GONE);
			lang_italian.setVisibility(View.GONE);
        }
        else {
        	languages = res.getString(R.string.multiLanguage);
			button_language.setVisibility(View.VISIBLE);
			button_language.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					button_spell_audio = R.raw.menu_language;
					storyApp.startMedia(R.raw.menu_language);         
					// After the picker opens, the next read tap hides the covers again instead of
					// starting the book.
					book_read_click = 0;
					
					// The current language is marked by the end of bookXML, which holds names
					// like "book_iphone_english".
					if(StoryApplication.bookXML.endsWith("english")) {
						lang_english.setBackgroundResource(R.drawable.cover_english_on);
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
						lang_german.setBackgroundResource(R.drawable.cover_german_off);
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
						lang_italian.setBackgroundResource(R.drawable.cover_italian_off);
					}
					else if(StoryApplication.bookXML.endsWith("german")) {
						lang_german.setBackgroundResource(R.drawable.cover_german_on);
						lang_english.setBackgroundResource(R.drawable.cover_english_off);
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
						lang_italian.setBackgroundResource(R.drawable.cover_italian_off);
					}
					else if(StoryApplication.bookXML.endsWith("spanish")) {
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_on);
						lang_german.setBackgroundResource(R.drawable.cover_german_off);
						lang_english.setBackgroundResource(R.drawable.cover_english_off);
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
						lang_italian.setBackgroundResource(R.drawable.cover_italian_off);
					}
					else if(StoryApplication.bookXML.endsWith("chinese")){
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_on);
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
						lang_german.setBackgroundResource(R.drawable.cover_german_off);
						lang_english.setBackgroundResource(R.drawable.cover_english_off);
						lang_italian.setBackgroundResource(R.drawable.cover_italian_off);
					}
					else if(StoryApplication.bookXML.endsWith("italian")){
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
						lang_german.setBackgroundResource(R.drawable.cover_german_off);
						lang_english.setBackgroundResource(R.drawable.cover_english_off);
						lang_italian.setBackgroundResource(R.drawable.cover_italian_on);
					}
					// The read-along and read-by-myself buttons are made invisible but still take
					// up layout space, and the covers are shown in their place.
					button_readalong.setVisibility(View.INVISIBLE);
					button_readbyme.setVisibility(View.INVISIBLE);
					
					if(languages.contains("chinese"))
						lang_chinese.setVisibility(View.VISIBLE);              
					if(languages.contains("english"))
						lang_english.setVisibility(View.VISIBLE);
					if(languages.contains("german"))
						lang_german.setVisibility(View.VISIBLE);
					if(languages.contains("spanish"))
						lang_spanish.setVisibility(View.VISIBLE);
					if(languages.contains("italian"))
						lang_italian.setVisibility(View.VISIBLE);
				}
			});	                
			// A cover gets its off image and a click listener only if its language is listed;
			// unlisted covers stay GONE and cannot be tapped.
			if(languages.contains("english")) {
				lang_english.setBackgroundResource(R.drawable.cover_english_off);
				lang_english.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Chooses the book and narration code together. bookXML must keep the
						// language name as its suffix, because the language button matches on
						// endsWith to highlight the selection.
						StoryApplication.bookXML = "book_iphone_english";
						StoryApplication.narration = "a";
						
						lang_english.setBackgroundResource(R.drawable.cover_english_on);
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
						lang_german.setBackgroundResource(R.drawable.cover_german_off);
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
						lang_italian.setBackgroundResource(R.drawable.cover_italian_off);
					}
				});
			}
			if(languages.contains("german")) {
				lang_german.setBackgroundResource(R.drawable.cover_german_off);
				lang_german.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						StoryApplication.bookXML = "book_iphone_german";
						StoryApplication.narration = "g";
						
						lang_german.setBackgroundResource(R.drawable.cover_german_on);
						lang_english.setBackgroundResource(R.drawable.cover_english_off);
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
						lang_italian.setBackgroundResource(R.drawable.cover_italian_off);
					}
				});
			}
			if(languages.contains("spanish")) {
				lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
				lang_spanish.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						StoryApplication.bookXML = "book_iphone_spanish";
						StoryApplication.narration = "s";
						
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_on);
						lang_german.setBackgroundResource(R.drawable.cover_german_off);
						lang_english.setBackgroundResource(R.drawable.cover_english_off);
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
						lang_italian.setBackgroundResource(R.drawable.cover_italian_off);
					}
				});
			}
			if(languages.contains("chinese")) {
				lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
				lang_chinese.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						StoryApplication.bookXML = "book_iphone_chinese";
						StoryApplication.narration = "c";
						
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_on);
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
						lang_german.setBackgroundResource(R.drawable.cover_german_off);
						lang_english.setBackgroundResource(R.drawable.cover_english_off);
						lang_italian.setBackgroundResource(R.drawable.cover_italian_off);
					}
				});
			}
			if(languages.contains("italian")) {
				lang_italian.setBackgroundResource(R.drawable.cover_italian_off);
				lang_italian.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						StoryApplication.bookXML = "book_iphone_italian";
						StoryApplication.narration = "i";
						
						lang_chinese.setBackgroundResource(R.drawable.cover_chinese_off);
						lang_spanish.setBackgroundResource(R.drawable.cover_spanish_off);
						lang_german.setBackgroundResource(R.drawable.cover_german_off);
						lang_english.setBackgroundResource(R.drawable.cover_english_off);
						lang_italian.setBackgroundResource(R.drawable.cover_italian_on);
					}
				});
			}
        }
		
		//information button
		ImageButton info_but = (ImageButton) findViewById(R.id.info_firstscreen);
		info_but.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				// Stops any playing menu clip before story_info opens.
				StoryApplication.stopMedia();
				startActivity(in);
			}
		});
		
		//bookmark button
		button_bookmark.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	storyApp.startMedia(R.raw.menu_bookmark);
            	// Bookmark resumes at the page number saved in storyApp, not at page 0.
            	bookcontent.currentPage = storyApp.getTemp_pagenum();
                Intent in = new Intent(first_screen.this, bookcontent.class);
				startActivity(in);
            }
        });
		
		//page index button
		button_pageindex.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	// Logs a Flurry event, then plays the menu clip and opens the page index with the
            	// same from_first_screen flag as the info intent.
            	FlurryAgent.onEvent("Page Index");
            	storyApp.startMedia(R.raw.menu_pageindex);         
            	Intent in = new Intent(first_screen.this, page_index_screen.class);
            	in.putExtra("from_first_screen", true);
            	startActivity(in);
            }
        });
		
		//help button
		button_help.setOnClickListener(new ImageButton.OnClickListener() {
	         public void onClick(View view) {
	        	storyApp.startMedia(R.raw.menu_help);  
	        	Configuration config = res.getConfiguration();
    		    // Large and extra-large screens get the tabbed help activity; smaller ones get
    		    // help_screen.
    		    if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
    		    	startActivity(new Intent(first_screen.this, help_screen_tab.class));
    		    else
    		    	startActivity(new Intent(first_screen.this, help_screen.class));
	     }
		});
		
		//start reading button
		button_read.setOnClickListener(new ImageButton.OnClickListener() {
	         public void onClick(View view) {
	        	storyApp.startMedia(R.raw.menu_read);
	        	 
	       		// With the picker open (0), the tap hides the covers, restores the reading-mode
	       		// buttons and sets 1. With 1, the tap resets the page to 0, prepares page 0's
	       		// bitmap and opens the book.
	       		if (book_read_click == 0)
	       		{
            	   lang_chinese.setVisibility(View.GONE);
            	   lang_english.setVisibility(View.GONE);
            	   lang_german.setVisibility(View.GONE);
            	   lang_spanish.setVisibility(View.GONE);
            	   lang_italian.setVisibility(View.GONE);
            	   
                   button_readalong.setVisibility(View.VISIBLE);
                   button_readbyme.setVisibility(View.VISIBLE);
                   book_read_click = 1;
                }
	       		else if (book_read_click == 1)
	       		{
	    			storyApp.setTemp_pagenum(0);
	    			bookcontent.currentPage = 0;
	    			storyApp.curlView.prepBitmap(0);
	       			startActivity(new Intent(first_screen.this, bookcontent.class));	       	
	       		}
	     }
	});
		
		//read along button
		button_readalong.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View view) {
				FlurryAgent.onEvent("Read Along");
				StoryApplication.stopMedia();
				// Read along stops the menu clip, turns the narrator on, marks storyApp unlocked
				// and starts the book at page 0.
				storyApp.setIdentifier_narrator(true);
				storyApp.setTemp_pagenum(0);
				storyApp.unlocked = true;
				storyApp.setIdentifier_narrator(true);
				bookcontent.currentPage = 0;
			    startActivity(new Intent(first_screen.this, bookcontent.class));
			}
	    });
		
		//I want to read button
		button_readbyme.setOnClickListener(new ImageButton.OnClickListener() {
		     public void onClick(View view) {
		    	FlurryAgent.onEvent("I Want To Read");
		    	StoryApplication.stopMedia();
			    // Read by myself turns the narrator off and the text on before starting the book
			    // at page 0.
			    storyApp.setIdentifier_narrator(false);
		    	storyApp.setTemp_pagenum(0);
		    	storyApp.unlocked = true;
			    storyApp.setIdentifier_narrator(false);
			    storyApp.setIdentifier_text(true);
				bookcontent.currentPage = 0;
		        startActivity(new Intent(first_screen.this, bookcontent.class));
		     }
		});
		
		// The website button is wired only on large screens, so button_syveren stays null on
		// smaller ones.
		if ((res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) 
		{		
			//website button
			button_syveren = (ImageButton) findViewById(R.id.cmd_syveren);
	        button_syveren.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	Intent i = new Intent();
	            	i.setAction(Intent.ACTION_VIEW);
	            	i.addCategory(Intent.CATEGORY_BROWSABLE);
	            	i.setData(Uri.parse("http://www.bookmaker.example"));
	            	startActivity(i);
	            }
			});
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Clearing pausing lets the next focus gain in onWindowFocusChanged restart background
		// audio.
		storyApp.pausing = false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// The title plays on each start only while storyApp.openingTitle is set.
		if(storyApp.openingTitle)
			storyApp.startTitle();
		
		// The session key comes from the flurry_id string resource; onStop ends the session.
		FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Coming back from another activity restores the unlocked state and restarts background
		// sound if it is enabled.
		storyApp.unlocked = true;
		if(storyApp.isIdentifier_bkaudio())
			Background_audio.start_backgr_sound(this, storyApp);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// pausing is set before audio stops, so a focus change while paused takes the else branch
		// in onWindowFocusChanged and locks instead of restarting sound.
		storyApp.pausing = true;
		StoryApplication.stopTitle();
		Background_audio.stop_backgr_sound(storyApp);
		Background_audio.releaseMPS();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		StoryApplication.stopMedia(); 
		// The shared static player is released and set to null, so the null check here skips a
		// second release.
		if(Background_audio.mp != null){
			Background_audio.mp.release();
			Background_audio.mp = null;
		}
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Pressing the menu key opens story_info instead of showing a menu; returning true tells
        // the framework the menu was handled.
        startActivity(in);
        return true;
    }	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Background sound restarts only when focus returns and the activity is not pausing.
		// Losing focus, or gaining it while pausing is true, sets unlocked to false.
		if(hasFocus && !storyApp.pausing) {
			storyApp.unlocked = true;
			if(storyApp.isIdentifier_bkaudio())
				Background_audio.start_backgr_sound(this, storyApp);
		}
		else 
			storyApp.unlocked = false;
    }
}

/*
 * Shows the closing screen of a story app, with buttons to restart the story, email a friend, open
 * flashcards or a match game, visit a web page and preview other titles. Each button logs an
 * analytics event through FlurryAgent, then starts an activity or intent. The shared
 * StoryApplication object holds the audio and focus flags that the lifecycle callbacks and
 * onWindowFocusChanged update. The flashcard, game and preview buttons are wired up only when
 * resource counts and the screen size allow it, so fields for unwired buttons stay null.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class endpage_screen extends Activity{
	
	TextView start_tv,email_tv, feedback_tv, more_tv, flashcard_tv, game_tv;
	ImageButton but_start,but_email,but_feedback,but_flashcard,but_more,but_game;
	
	/**
	 * onCreate replaces this instance with the application object, and the lifecycle methods read
	 * and write their flags on that shared object.
	 */
	private StoryApplication storyApp = new StoryApplication();
	ImageButton preview_one,preview_two,preview_three,preview_four,preview_five,preview_six,
	preview_seven,preview_eight,preview_nine,preview_ten,preview_eleven;
	Context con;
	Resources res;
	Configuration config;
    /* Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.endpage_screen);
        // This must run before anything touches storyApp, because the handler and the audio calls
        // below depend on the application's shared state.
        storyApp  = (StoryApplication) getApplicationContext();
        res = getResources();
        con=this;
        config = res.getConfiguration();
    	// The handler is created on the UI thread, so handleMessage runs there about 300 ms after
    	// onCreate and then starts the end-page clip.
    	Handler mHandler_start = new Handler() {
    		@Override
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			storyApp.startMedia(R.raw.endpage);
    		}
    	};
    	mHandler_start.sendEmptyMessageDelayed(0, 300);
        // Background music starts only when the application's background-audio flag is set;
        // onRestart and onWindowFocusChanged run the same check.
        if (storyApp.isIdentifier_bkaudio())
		   Background_audio.start_backgr_sound(this, storyApp);
        start_tv=(TextView) findViewById(R.id.tv_start);
        email_tv=(TextView) findViewById(R.id.tv_email);
        feedback_tv=(TextView) findViewById(R.id.tv_feedback);
        more_tv=(TextView) findViewById(R.id.tv_more);
        flashcard_tv=(TextView) findViewById(R.id.tv_flashcard);
        game_tv=(TextView) findViewById(R.id.tv_game);
        Typeface arial_round = Typeface.createFromAsset(getAssets(),"fonts/Arial_Rounded_MT_Bold.ttf");
	    start_tv.setTypeface(arial_round);
	    email_tv.setTypeface(arial_round);
	    feedback_tv.setTypeface(arial_round);
	    more_tv.setTypeface(arial_round);
	    flashcard_tv.setTypeface(arial_round);
	    game_tv.setTypeface(arial_round);
	    
        
        
        but_start=(ImageButton) findViewById(R.id.img_start);
        but_email=(ImageButton) findViewById(R.id.img_email);
        but_feedback=(ImageButton) findViewById(R.id.img_feedback);
        but_flashcard=(ImageButton) findViewById(R.id.img_flashcard);
        but_more=(ImageButton) findViewById(R.id.img_more);
        but_game=(ImageButton) findViewById(R.id.img_game);
        but_start.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Returns to first_screen and finishes this activity, so Back from the new screen
				// does not come back here.
				Intent it = new Intent(endpage_screen.this, first_screen.class);
    			endpage_screen.this.startActivity(it);
    			endpage_screen.this.finish();
			}
		});
        
        
        
        but_email.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			// Any exception from building or launching the email intent is printed and dropped, so
			// a tap with no email app does nothing visible.
			try {
			
            	 FlurryAgent.onEvent("Email a Friend");
				 final Intent emailIntent = new Intent(
                         android.content.Intent.ACTION_SEND);
 
		      

		       emailIntent.setType("text/plain");
		
		       emailIntent.putExtra(Intent.EXTRA_EMAIL,
		       new String[] { " " });
		
		       emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
		      res.getString(R.string.email_subject));
		
		       emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
		      res.getString(R.string.email_body));
		       if (saveas(R.drawable.emailattachment))
		           emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/syveren/" + getPackageName() + "/" + "emailattachment" + ".jpg"));
		       
		       // A chooser lets the user pick any app that handles ACTION_SEND with text/plain.
		       startActivity(Intent.createChooser(emailIntent,"Send mail..."));
		       

		      

		} catch (Exception e) {
		
		      System.out.println(e);
		
		}
			}
		});
        // The FlashCards integer resource acts as a switch: zero or less hides the flashcard row,
        // its container, button and label, instead of wiring a listener.
        if (res.getInteger(R.integer.FlashCards) > 0) {
 
     	   but_flashcard.setOnClickListener(new View.OnClickListener() {
     			
     			public void onClick(View v) {
     			FlurryAgent.onEvent("Flashcards");
     				
     				// The size bits of screenLayout are compared as ordered values, so large and
     				// xlarge screens both get the tablet activity.
     				if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
     					startActivity(new Intent(endpage_screen.this,Flip3dTab.class));
     				else
     					startActivity(new Intent(endpage_screen.this,Flip3d.class));
     			}
     		});
        } else {
			  	RelativeLayout FCrelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout5);
			  	FCrelativeLayout.setVisibility(View.GONE);
			  	but_flashcard.setVisibility(View.GONE);
	        	flashcard_tv.setVisibility(View.GONE);
     }
        
        // MatchGameCardsPO works the same way; when it is not positive only the button and label
        // are hidden, and no container is touched.
        if (res.getInteger(R.integer.MatchGameCardsPO) > 0) {
        	but_game.setOnClickListener(new View.OnClickListener() {
    			
    			public void onClick(View v) {
    				FlurryAgent.onEvent("Match Game");
    			
    			startActivity(new Intent(endpage_screen.this,game_flip.class));
        			}
    		});
        } else {
        	but_game.setVisibility(View.GONE);
        	game_tv.setVisibility(View.GONE);
        		
        }
        
		
        
        
        but_feedback.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// This only logs the event; the button starts no activity.
				FlurryAgent.onEvent("Post on Facebook");
    		
			}
		});
        
        
        but_more.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				FlurryAgent.onEvent("More SyveRen");
				
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
		        i.addCategory(Intent.CATEGORY_BROWSABLE);
		        i.setData(Uri.parse("http://www.kids-books.example"));
		       
		        startActivity(i);
			
			}
		});

        // Assigned once in one of the two branches, so it is effectively final and the anonymous
        // listeners below can capture it.
        Class<?> previewClass;

       	if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
    			previewClass = PreviewTab.class;
        else 
        		previewClass = Preview.class;
        
        preview_one=(ImageButton) findViewById(R.id.preview_one);
        preview_one.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				FlurryAgent.onEvent("Preview 1");
				Intent in = new Intent(endpage_screen.this,previewClass);
				// The more_app_click extra carries the preview number, 1 to 11, that the preview
				// activity receives, matching the number in the analytics event name.
				in.putExtra("more_app_click", 1);
    			endpage_screen.this.startActivity(in);
			}
		});
        
        preview_two=(ImageButton) findViewById(R.id.preview_two);
        preview_two.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				FlurryAgent.onEvent("Preview 2");
				Intent in = new Intent(endpage_screen.this,previewClass);
				in.putExtra("more_app_click", 2);
    			endpage_screen.this.startActivity(in);
			}
		});
        
        preview_three=(ImageButton) findViewById(R.id.preview_three);
        preview_three.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				FlurryAgent.onEvent("Preview 3");
				Intent in = new Intent(endpage_screen.this,previewClass);
				in.putExtra("more_app_click", 3);
    			endpage_screen.this.startActivity(in);
			}
		});
        
        preview_four=(ImageButton) findViewById(R.id.preview_four);
        preview_four.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				FlurryAgent.onEvent("Preview 4");
				Intent in = new Intent(endpage_screen.this,previewClass);
				in.putExtra("more_app_click", 4);
    			endpage_screen.this.startActivity(in);
			}
		});
        
     
        // Previews five to seven are wired only on large or larger screens, so on smaller screens
        // their fields stay null and must not be used.
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
    	preview_five=(ImageButton) findViewById(R.id.preview_five);
    	preview_five.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				FlurryAgent.onEvent("Preview 5");
				Intent in = new Intent(endpage_screen.this,previewClass);
				in.putExtra("more_app_click", 5);
				endpage_screen.this.startActivity(in);
			}
		});
    	
    	preview_six=(ImageButton) findViewById(R.id.preview_six);
    	preview_six.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				FlurryAgent.onEvent("Preview 6");
				Intent in = new Intent(endpage_screen.this,previewClass);
				in.putExtra("more_app_click", 6);
				endpage_screen.this.startActivity(in);
			}
		});
    	
    	preview_seven=(ImageButton) findViewById(R.id.preview_seven);
    	preview_seven.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				FlurryAgent.onEvent("Preview 7");
				Intent in = new Intent(endpage_screen.this,previewClass);
				in.putExtra("more_app_click", 7);
				endpage_screen.this.startActivity(in);
			}
		});
        }
    	
    	
    	 // Previews eight to eleven need an xlarge screen; on an xlarge screen the earlier block
    	 // has already wired five to seven, so all eleven are active.
    	 if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
    	    
    	            preview_eight=(ImageButton) findViewById(R.id.preview_eight);
    	            preview_eight.setOnClickListener(new View.OnClickListener() {
    				
    				public void onClick(View v) {
    					FlurryAgent.onEvent("Preview 8");
    					Intent in = new Intent(endpage_screen.this,previewClass);
    					in.putExtra("more_app_click", 8);
    				    endpage_screen.this.startActivity(in);
    				}
    			});
    	            
		    	    preview_nine=(ImageButton) findViewById(R.id.preview_nine);
		    	    preview_nine.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						FlurryAgent.onEvent("Preview 9");
						Intent in = new Intent(endpage_screen.this,previewClass);
						in.putExtra("more_app_click", 9);
					    endpage_screen.this.startActivity(in);
					}
				});
		    	    
		    	    preview_ten=(ImageButton) findViewById(R.id.preview_ten);
		    	    preview_ten.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						FlurryAgent.onEvent("Preview 10");
						Intent in = new Intent(endpage_screen.this,previewClass);
						in.putExtra("more_app_click", 10);
						endpage_screen.this.startActivity(in);
					}
				});
		    	    
		    	    preview_eleven=(ImageButton) findViewById(R.id.preview_eleven);
		    	    preview_eleven.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						FlurryAgent.onEvent("Preview 11");
						Intent in = new Intent(endpage_screen.this,previewClass);
						in.putExtra("more_app_click", 11);
						endpage_screen.this.startActivity(in);
					}
				});
    	}
    
        
        
    
            
    
    }
    
    @Override
	 public void onResume()
	 {
		 super.onResume();
	     
		 // Cleared here so that the focus gain after resuming can restart audio; onPause sets it
		 // again.
		 storyApp.pausing = false;
	    
	 }
    @Override
	  protected void onStart() {
	    super.onStart();
	    // The analytics session opened here is closed in onStop, so the two calls stay paired
	    // across each visible period.
	    FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
	    }
    @Override
    protected void onRestart() {
    	super.onRestart();
    	// Both flags are set on the shared application object when the activity comes back from
    	// being stopped, and background audio restarts under the same flag check as in onCreate.
    	storyApp.restarting = true;
    	storyApp.unlocked = true;
       if(storyApp.isIdentifier_bkaudio())
       Background_audio.start_backgr_sound(this,storyApp);
    }
	 
	 public void onPause()
	 {
      super.onPause();
	  // Setting pausing before the audio stops keeps onWindowFocusChanged from restarting music
	  // while the activity is leaving the foreground.
	  storyApp.pausing = true;
	    Background_audio.stop_backgr_sound(storyApp);
	    // The background player is stopped and then released, so the next start call has to set it
	    // up again.
	    Background_audio.releaseMPS();

	  
	 }
	 
	 @Override
	 protected void onStop() {
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	    
	    }
	 


protected void onDestroy()
{
super.onDestroy();



}
	 
	 /**
	  * Copies a raw resource to emailattachment.jpg under /sdcard/syveren/<package>/ and returns
	  * true only if both reading and writing finished without an exception.
	  */
	 public boolean saveas(int id)
	    {
	    	
	    	 byte[] buffer = null;
	         InputStream fIn = null;
	         try {
	              fIn = getBaseContext().getResources().openRawResource(id); 
	              int size = 0;
	              
	              // The buffer is sized from available(), and one read call fills it.
	              size = fIn.available();
	              buffer = new byte[size];
	              fIn.read(buffer);
	              fIn.close();
	          } catch (IOException e) {
	              // A read failure returns false before any file is touched, and the email goes
	              // out without an attachment.
	              return false;
	          }
	          try {
	              String path = "/sdcard/syveren/" + getPackageName() +"/";
	              String filename = "emailattachment"+".jpg";
	              boolean exists = (new File(path)).exists();
	              // Creates any missing parent folders; the result of mkdirs is not checked, and a
	              // missing folder shows up as FileNotFoundException below.
	              if (!exists){ new File(path).mkdirs();}
	                  // Opening the stream truncates any existing file, so each email tap rewrites
	                  // the attachment.
	                  FileOutputStream save = new FileOutputStream( path+filename);
	                  save.write(buffer);
	                  save.flush();
	                  save.close();
	          } catch (FileNotFoundException e) {
	              return false;
	          } catch (IOException e) {
	              return false;
	          }
	          return true;
	    }
	 
	 @Override
	    public void onWindowFocusChanged(boolean hasFocus) {
	        super.onWindowFocusChanged(hasFocus);
	        
	        // Audio restarts and unlocked is set only when the window gains focus and the activity
	        // is not paused. Focus loss, or focus gained while paused, sets unlocked to false, for
	        // example when a dialog or the email chooser covers the screen.
	        if(hasFocus && !storyApp.pausing) {
	        	storyApp.unlocked = true;
	            if(storyApp.isIdentifier_bkaudio())
	                            Background_audio.start_backgr_sound(this,storyApp);
	        } else {
	        	storyApp.unlocked = false;
             }
	    }
}

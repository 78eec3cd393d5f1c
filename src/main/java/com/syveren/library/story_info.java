package com.syveren.library;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Settings overlay for the story. The four switches live both in static fields and in
 * StoryApplication, and each handler below updates both so the two never drift apart.
 */
public class story_info extends Activity {
	StoryApplication storyApp = new StoryApplication();
	Resources res;
	private boolean from_first_screen;

	/**
	 * The page number is kept only so it can be handed on to bookcontent, Credits or the page
	 * index. This screen never changes it.
	 */
	static int temp_pagenum;

	static boolean identifier_autoplay, identifier_bkaudio, identifier_narrator, identifier_text;

	ImageButton backgr_sound, close, autoplay, text, narrator, credits, help, pageindex;
	TextView txt_background_audio, txt_autoplay, txt_narrator, txt_text, txt_credits, txt_help, txt_index;
	static String PREFS_NAME = "story_app";

	@Override
		public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_info);

		// Make the content part of the view behind it dimmed
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, 
			WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
		// How strongly the screen behind is dimmed, from 0 for none to 1 for fully dark. 0.7
		// leaves the content behind faintly visible.
		params.dimAmount = 0.7f;		
		getWindow().setAttributes(params);

		// Check device type
		res = getResources();
		Configuration config = res.getConfiguration();
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=  
			Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// On large screens, a tap anywhere on the outer layout closes the overlay.
			RelativeLayout layout;
			layout = (RelativeLayout) findViewById(R.id.story_info_layout);
			layout.setOnClickListener(new OnClickListener()
				{
					@Override
						public void onClick(View arg0)
					{
						finish();
					}
				});

			// The nested layout takes its own clicks so taps inside the panel do not reach the
			// outer layout and close it.
			layout = (RelativeLayout) findViewById(R.id.nested_info_layout);
			layout.setOnClickListener(new OnClickListener()
				{
					@Override
						public void onClick(View arg0)
					{
						// swallow clicks so they do not reach the outer layout
					}
				});
		}


		// Switch state is read from the application object on each create, so this screen shows
		// whatever was last saved there.
		storyApp = (StoryApplication) getApplicationContext();
		identifier_bkaudio = storyApp.isIdentifier_bkaudio();
		identifier_autoplay = storyApp.isIdentifier_autoplay();
		identifier_text = storyApp.isIdentifier_text();
		identifier_narrator = storyApp.isIdentifier_narrator();
		// When the extra is missing, the screen falls back to the in-book path, which returns to
		// bookcontent.
		from_first_screen = getIntent().getBooleanExtra("from_first_screen", false);

		close = (ImageButton) findViewById(R.id.story_info_but_close);

		close.setOnClickListener(new OnClickListener()
			{
				@Override
					public void onClick (View v)
				{
					// Opened from the first screen, so there is no book page to go back to and
					// closing only pops this overlay.
					if (from_first_screen)
					{
						finish();				
					}
					else
					{
						// bookcontent reads these statics when it starts, so they must be set
						// before startActivity. Otherwise it would reopen with old switch values
						// and the wrong page.
						bookcontent.pagenumber_id = temp_pagenum;
						bookcontent.Autoplay_onff = identifier_autoplay;
						bookcontent.Background_onoff = identifier_bkaudio;
						bookcontent.Narration_onoff = identifier_narrator;
						bookcontent.Text_onoff = identifier_text;	
						// finish() comes before startActivity so this overlay is not left on the
						// back stack under the new book screen.
						finish();
						startActivity(new Intent(story_info.this, bookcontent.class));
					}
				}				
			});

		// get image button and text elements from layout
		backgr_sound = (ImageButton) findViewById(R.id.story_info_but_audio);
		autoplay = (ImageButton) findViewById(R.id.story_info_but_autoplay);
		text = (ImageButton) findViewById(R.id.story_info_but_text);
		narrator = (ImageButton) findViewById(R.id.story_info_but_narrator);

		txt_background_audio = (TextView) findViewById(R.id.story_info_txt_audio);
		txt_autoplay = (TextView) findViewById(R.id.story_info_txt_autoplay);
		txt_narrator = (TextView) findViewById(R.id.story_info_txt_narrator);
		txt_text = (TextView) findViewById(R.id.story_info_txt_text);
		txt_credits = (TextView) findViewById(R.id.story_info_txt_credits);
		txt_index = (TextView) findViewById(R.id.story_info_txt_pageindex);
		txt_help = (TextView) findViewById(R.id.story_info_txt_help);

		// Set typeface
		final Typeface arial_round = Typeface.createFromAsset(getAssets(), "fonts/Arial_Rounded_MT_Bold.ttf");
		txt_background_audio.setTypeface(arial_round);
		txt_autoplay.setTypeface(arial_round);
		txt_narrator.setTypeface(arial_round);
		txt_text.setTypeface(arial_round);
		txt_credits.setTypeface(arial_round);
		txt_index.setTypeface(arial_round);
		txt_help.setTypeface(arial_round);


		// Depending on how the switches were set, change the appearance of the buttons in the body

		// BACKGROUND SOUND OR NOT?
		if (identifier_bkaudio == true)
		{
			backgr_sound.setBackgroundResource(R.drawable.audioon);
			txt_background_audio.setText(res.getString(R.string.background_on));
		}
		else
		{
			backgr_sound.setBackgroundResource(R.drawable.audiooff);
			txt_background_audio.setText(res.getString(R.string.background_off));
		}

		// AUTOPLAY FEATURE OR NOT?
		if (identifier_autoplay == true)
		{ 	
			autoplay.setBackgroundResource(R.drawable.turnon);
			txt_autoplay.setText(res.getString(R.string.autoplay_on));
		}
		else 
		{
			autoplay.setBackgroundResource(R.drawable.turnoff);
			txt_autoplay.setText(res.getString(R.string.autoplay_off));
		}

		// AUTHOR TEXT OR NOT?
		if (identifier_text == true)
		{	
			text.setBackgroundResource(R.drawable.texton);
			txt_text.setText(res.getString(R.string.text_on));		
		}
		else
		{
			text.setBackgroundResource(R.drawable.textoff);
			txt_text.setText(res.getString(R.string.text_off));
		}

		// NARRATION OR NOT?
		if (identifier_narrator == true)
		{
			narrator.setBackgroundResource(R.drawable.narrationon);
			txt_narrator.setText(res.getString(R.string.narrator_on));
		}
		else
		{
			narrator.setBackgroundResource(R.drawable.narrationoff);
			txt_narrator.setText(res.getString(R.string.narrator_off));
		}
		// hook up the clickfunction for the background sound button
		backgr_sound.setOnClickListener(new OnClickListener()
			{
				@Override
					public void onClick(View v) {
					// check current state of setting

					if (identifier_bkaudio == true)
					// now it is TRUE, so it should become FALSE
					{
						identifier_bkaudio = false;
						storyApp.setIdentifier_bkaudio(false);

						backgr_sound.setBackgroundResource(R.drawable.audiooff);
						txt_background_audio.setText(res.getString(R.string.background_off));
					}
					else
					// now it is FALSE, so it should become TRUE
					{
						identifier_bkaudio = true;
						storyApp.setIdentifier_bkaudio(true);

						backgr_sound.setBackgroundResource(R.drawable.audioon);
						txt_background_audio.setText(res.getString(R.string.background_on));
					}
				}
			});


		// hook up the clickfunction for the autoplay button
		autoplay.setOnClickListener(new OnClickListener()
			{
				@Override
					public void onClick(View v) {
					// check current state of setting
					if (identifier_autoplay == true)
					// set to false
					{
						identifier_autoplay = false;
						storyApp.setIdentifier_autoplay(false);

						autoplay.setBackgroundResource(R.drawable.turnoff);
						txt_autoplay.setText(res.getString(R.string.autoplay_off));
					}
					else 
					// set to true
					{
						identifier_autoplay = true;
						storyApp.setIdentifier_autoplay(true);

						autoplay.setBackgroundResource(R.drawable.turnon);
						txt_autoplay.setText(res.getString(R.string.autoplay_on));
					}
				}
			});

		// hook up the clickfunction for the text button
		text.setOnClickListener(new OnClickListener()
			{
				@Override
					public void onClick(View v) {

					// Text and narrator are never both off. Turning text off while narration is
					// off also turns narration on. Example: text on, narrator off, then tap text
					// gives text off, narrator on.
					if (identifier_text == true && identifier_narrator == false)
					{
						// it must now become false
						identifier_text = false;
						storyApp.setIdentifier_text(false);

						text.setBackgroundResource(R.drawable.textoff);
						txt_text.setText(res.getString(R.string.text_off));

						// With the text switched off and the narrator off too,
						// the narrator switch must become true.
						identifier_narrator = true;
						storyApp.setIdentifier_narrator(true);

						narrator.setBackgroundResource(R.drawable.narrationon);
						txt_narrator.setText(res.getString(R.string.narrator_on));
					}
					// If both text and narrator are true, the text must become false
					else if (identifier_text == true && identifier_narrator == true)
					{
						// it must now become false
						identifier_text = false;
						storyApp.setIdentifier_text(false);

						text.setBackgroundResource(R.drawable.textoff);
						txt_text.setText(res.getString(R.string.text_off));
					}
					else
					{
						// text is off, so it must now become true
						identifier_text = true;
						storyApp.setIdentifier_text(true);

						text.setBackgroundResource(R.drawable.texton);
						txt_text.setText(res.getString(R.string.text_on));
					}
				}
			});

		// hook up the clickfunction for the narrator button
		narrator.setOnClickListener(new OnClickListener()
			{
				// Mirror of the text handler. Turning narration off while text is off forces text
				// on, so at least one of the two always stays on.
				@Override
					public void onClick(View v) {

					// first case: if Narrator is set true and Text is false, the Text must become true
					if (identifier_narrator == true && identifier_text == false)
					{
						// it must now become false
						identifier_narrator = false;
						storyApp.setIdentifier_narrator(false);

						narrator.setBackgroundResource(R.drawable.narrationoff);
						txt_narrator.setText(res.getString(R.string.narrator_off));

						// In this case, if the narrator is set to false, the text switch must become true.
						identifier_text = true;
						storyApp.setIdentifier_text(true);

						text.setBackgroundResource(R.drawable.texton);
						txt_text.setText(res.getString(R.string.text_on));

					}
					// second case: if both text and narrator are true, the narrator must become false
					else if (identifier_text == true && identifier_narrator == true)
					{
						// it must now become false
						identifier_narrator = false;
						storyApp.setIdentifier_narrator(false);

						narrator.setBackgroundResource(R.drawable.narrationoff);
						txt_narrator.setText(res.getString(R.string.narrator_off));
					}
					else
					{
						// narrator is off, so it must now become true

						identifier_narrator = true;
						storyApp.setIdentifier_narrator(true);

						narrator.setBackgroundResource(R.drawable.narrationon);
						txt_narrator.setText(res.getString(R.string.narrator_on));
					}
				}
			});

		// hook up the clickfunction for the credits button
		credits = (ImageButton) findViewById(R.id.story_info_but_credits);

		credits.setOnClickListener(new OnClickListener()
			{
				@Override
					public void onClick(View v)
				{
					// Credits gets the current settings and page through its static fields before
					// it starts. This screen is not finished, so returning from Credits lands back
					// here.
					Credits.credits_autoplay = identifier_autoplay;
					Credits.credits_bkaudio = identifier_bkaudio;
					Credits.credits_narrator = identifier_narrator;
					Credits.credits_text = identifier_text;
					Credits.credits_pagenum = temp_pagenum;

					Intent i = new Intent(story_info.this, Credits.class);
					startActivity(i);
				}
			});


		// hook up the clickfunction for the help button
		help = (ImageButton) findViewById(R.id.story_info_but_help);

		help.setOnClickListener(new OnClickListener()
			{
				@Override
					public void onClick(View v) {


					// Screen size is read again at click time, so the tablet or phone help screen
					// is chosen from the current configuration.
					Configuration config = res.getConfiguration();
					// Check for device type: phone, tablet...
					if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=  
						Configuration.SCREENLAYOUT_SIZE_LARGE)
					{
						Intent i = new Intent(story_info.this, help_screen_tab.class);
						startActivity(i);
					}
					else
					{
						Intent i = new Intent(story_info.this, help_screen.class);
						startActivity(i);

					}

				}
			});

		// hook up the clickfunction for the page index button
		pageindex = (ImageButton) findViewById(R.id.story_info_but_pageindex);

		pageindex.setOnClickListener(new OnClickListener()
			{
				@Override
					public void onClick (View v)
				{
					// take the current values of all setings and put them in page_index_screen values.

					page_index_screen.pindex_autoplay = identifier_autoplay;
					page_index_screen.pindex_bkaudio = identifier_bkaudio;
					page_index_screen.pindex_text = identifier_text;
					page_index_screen.pindex_narrator = identifier_narrator;
					page_index_screen.pindex_pnum = temp_pagenum;

					Intent i = new Intent (story_info.this, page_index_screen.class);

					if (from_first_screen){
						i.putExtra("from_first_screen", true);
					}

					startActivity (i);

					// mark the application as pausing
					storyApp.pausing = true;

					finish();
				}
			});

	}


	/**
	 * The menu key acts like close. It runs the same return path as the close button and the back
	 * key, and returns true so the menu event counts as handled.
	 */
	@Override
		public boolean onPrepareOptionsMenu(Menu menu)
	{
		if (from_first_screen){
			finish();
		}
		else
		{
			bookcontent.pagenumber_id = temp_pagenum;
			bookcontent.Autoplay_onff = identifier_autoplay;

			bookcontent.Background_onoff = identifier_bkaudio;
			bookcontent.Narration_onoff = identifier_narrator;
			bookcontent.Text_onoff = identifier_text;	
			finish();

			startActivity(new Intent(this, bookcontent.class));
		}

		return true;
	}

	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back follows the same two paths as the close button. Returning true here keeps the
		// default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (from_first_screen){
				finish();
			}
			else{
				bookcontent.pagenumber_id = temp_pagenum;
				bookcontent.Autoplay_onff = identifier_autoplay;

				bookcontent.Background_onoff = identifier_bkaudio;
				bookcontent.Narration_onoff = identifier_narrator;
				bookcontent.Text_onoff = identifier_text;	
				finish();

				startActivity(new Intent(this, bookcontent.class));
			}

			return true;
		}
		else
		{
			// Only the back key is changed; every other key keeps the default behaviour.
			return super.onKeyDown(keyCode, event);
		}
	}

}

/*
 * Runs a 20-card memory matching game. Ten distinct card pictures are drawn at random, and each is
 * placed on two randomly chosen face buttons; each of the twenty back buttons flips over to its
 * face. Every click passes through a per-card flag array into game_flipcheck, which uses openVars
 * and opencount (0, 1 or 2) to track at most one unresolved pair. A matched pair stays face up and
 * plays a greeting. A mismatched pair stays up until the next card click, when case2Handler turns
 * it back and makes it clickable again. After ten matches a dialog shows the elapsed seconds, and
 * the lifecycle methods drive background audio, an analytics session and shared flags on the
 * application object.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * All game state lives in instance fields and is never reset in place; the refresh button gets a
 * new shuffle by finishing this activity and starting a fresh one.
 */
public class game_flip extends Activity {

	/**
	 * Loaded once in onCreate and replayed on greet_img for every matched pair.
	 */
	Animation zoom;
	ImageView greet_img;
	/**
	 * Wall-clock milliseconds taken in onCreate; the end-of-game handler subtracts it to get the
	 * elapsed seconds.
	 */
	long begintime;
	boolean background_playing;
	/**
	 * The initializer is replaced in onCreate by the application context cast to StoryApplication,
	 * and every shared flag read or written later goes through that replacement.
	 */
	StoryApplication storyApp = new StoryApplication();
	Context con;
	/**
	 * Same object as this, kept so the anonymous end handler can reach the activity, since this
	 * inside that handler means the handler.
	 */
	game_flip game;
	Resources res;
	/**
	 * Counts matched pairs; it only grows, and reaching 10 means all twenty cards are matched.
	 */
	int ph_turnedcounter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_flip);
		// retrieving global state variables.
		storyApp = (StoryApplication) getApplicationContext();
		con = this;
		game = this;
		res=getResources();

		ph_turnedcounter = 0;
		// Set before any card is shown, so the reported time includes the time before the first
		// click.
		begintime = System.currentTimeMillis();
		// end of retrieving global state variables.
		// start background music.
		if (storyApp.isIdentifier_bkaudio()) {
			Background_audio.start_backgr_sound(this, storyApp);
		}
		// end background music.

		// generate an arraylist holding Map objects and a boolean array.
		openVars = new ArrayList<Map<String, Object>>();
		// Index k belongs to card k+1. True means the card is face down and clickable; false means
		// it is turned or matched. Matched cards never get true back, so they ignore further
		// clicks.
		flipFinder = new Boolean[20];
		for (int i = 0; i < flipFinder.length; i++) {
			flipFinder[i] = true;
		}

		// create integer array to store the resource id's of pictures as 10.
		int[] random_resid = new int[10];
		// code for text zoom when puzzle is completed.
		zoom = AnimationUtils.loadAnimation(this, R.anim.new_zoom);
		// Hidden and shown again on each match by the zoom sequence in game_flipcheck.
		greet_img = (ImageView) findViewById(R.id.ZoomImage);

		// logic for generating 10 distinct random card numbers and creating
		// strings as names of drawable resources.
		// using those strings i am setting drawable resource as imagebutton
		// background.
		ArrayList<Integer> randomNumber_resource = RandomNumberGeneraterTen();
		// For a drawn number such as 7, the name is "card7" and the lookup is
		// "<package>:drawable/card7"; getIdentifier returns 0 when no such drawable exists.
		for (int i = 0; i < randomNumber_resource.size(); i++) {
			String mDrawableName = "card"
					+ String.valueOf(randomNumber_resource.get(i));
			int resourceId = res
					.getIdentifier(
							con.getPackageName() + ":drawable/" + mDrawableName,
							null, null);
			random_resid[i] = resourceId;
		}

		// A permutation of 1..20. Its first ten entries pair with its last ten entries to form the
		// ten picture pairs.
		ArrayList<Integer> Random_Button = RandomNumberGeneraterTwenty();

		// Show the help dialog when the help button is clicked.
		ImageButton help = (ImageButton) findViewById(R.id.but_help_game);
		help.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				customalert_dialouge cusd = new customalert_dialouge(con);
				cusd.show();
			}
		});

		// Close game when CLOSE button is clicked.
		ImageButton close = (ImageButton) findViewById(R.id.but_close);
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Leaves the game for the end page, the same as the back key in onKeyDown.
				con.startActivity(new Intent(con, endpage_screen.class));
				game_flip.this.finish();
			}
		});

		// START(reset) game when the Refresh button is clicked.
		ImageButton refresh = (ImageButton) findViewById(R.id.but_start);
		refresh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The new instance runs onCreate again, so the cards, begintime, counters and
				// openVars all start over.
				game_flip.this.finish();
				startActivity(new Intent(game_flip.this, game_flip.class));

			}
		});

		// creating instances for 20 alternate buttons.
		butf_alt1 = (ImageButton) findViewById(R.id.but_flip_alt1);
		// Only these face buttons get picture backgrounds below, and they start as GONE so only
		// the back buttons are visible at first.
		butf_alt1.setVisibility(View.GONE);
		butf_alt2 = (ImageButton) findViewById(R.id.but_flip_alt2);
		butf_alt2.setVisibility(View.GONE);
		butf_alt3 = (ImageButton) findViewById(R.id.but_flip_alt3);
		butf_alt3.setVisibility(View.GONE);
		butf_alt4 = (ImageButton) findViewById(R.id.but_flip_alt4);
		butf_alt4.setVisibility(View.GONE);
		butf_alt5 = (ImageButton) findViewById(R.id.but_flip_alt5);
		butf_alt5.setVisibility(View.GONE);
		butf_alt6 = (ImageButton) findViewById(R.id.but_flip_alt6);
		butf_alt6.setVisibility(View.GONE);
		butf_alt7 = (ImageButton) findViewById(R.id.but_flip_alt7);
		butf_alt7.setVisibility(View.GONE);
		butf_alt8 = (ImageButton) findViewById(R.id.but_flip_alt8);
		butf_alt8.setVisibility(View.GONE);
		butf_alt9 = (ImageButton) findViewById(R.id.but_flip_alt9);
		butf_alt9.setVisibility(View.GONE);
		butf_alt10 = (ImageButton) findViewById(R.id.but_flip_alt10);
		butf_alt10.setVisibility(View.GONE);
		butf_alt11 = (ImageButton) findViewById(R.id.but_flip_alt11);
		butf_alt11.setVisibility(View.GONE);
		butf_alt12 = (ImageButton) findViewById(R.id.but_flip_alt12);
		butf_alt12.setVisibility(View.GONE);
		butf_alt13 = (ImageButton) findViewById(R.id.but_flip_alt13);
		butf_alt13.setVisibility(View.GONE);
		butf_alt14 = (ImageButton) findViewById(R.id.but_flip_alt14);
		butf_alt14.setVisibility(View.GONE);
		butf_alt15 = (ImageButton) findViewById(R.id.but_flip_alt15);
		butf_alt15.setVisibility(View.GONE);
		butf_alt16 = (ImageButton) findViewById(R.id.but_flip_alt16);
		butf_alt16.setVisibility(View.GONE);
		butf_alt17 = (ImageButton) findViewById(R.id.but_flip_alt17);
		butf_alt17.setVisibility(View.GONE);
		butf_alt18 = (ImageButton) findViewById(R.id.but_flip_alt18);
		butf_alt18.setVisibility(View.GONE);
		butf_alt19 = (ImageButton) findViewById(R.id.but_flip_alt19);
		butf_alt19.setVisibility(View.GONE);
		butf_alt20 = (ImageButton) findViewById(R.id.but_flip_alt20);
		butf_alt20.setVisibility(View.GONE);

		// creating array of 20 image buttons.
		ImageButton[] img_but_arr = { butf_alt1, butf_alt2, butf_alt3,
				butf_alt4, butf_alt5, butf_alt6, butf_alt7, butf_alt8,
				butf_alt9, butf_alt10, butf_alt11, butf_alt12, butf_alt13,
				butf_alt14, butf_alt15, butf_alt16, butf_alt17, butf_alt18,
				butf_alt19, butf_alt20 };

		// Filled in both directions so the partner can be found from either card of a pair.
		has_samebutton = new HashMap<Integer, Integer>();

		// style code
		for (int i = 0; i < random_resid.length; i++) {

			// styling the Random_Button's (set background drawables).
			ImageButton first = img_but_arr[Random_Button.get(i) - 1];
			// Ids are 1-based, hence the -1. For example, if entry 0 is 4 and entry 10 is 17, then
			// butf_alt4 and butf_alt17 both show random_resid[0], and the map holds 4→17 and 17→4.
			ImageButton second = img_but_arr[Random_Button.get(i + 10) - 1];

			has_samebutton.put(Random_Button.get(i),
					Random_Button.get(i + 10));
			has_samebutton.put(Random_Button.get(i + 10),
					Random_Button.get(i));

			first.setBackgroundResource(random_resid[i]);
			second.setBackgroundResource(random_resid[i]);

		}

		// 20 image buttons instances
		but_flip1 = (ImageButton) findViewById(R.id.but_flip1);
		// Each card gets this same pattern with index k and id k+1. The flag is cleared before
		// animating, so repeated taps are ignored. Passing true makes the back view the one that
		// turns, and the now-false flag is handed to game_flipcheck to be stored with the card.
		but_flip1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[0]) {
					flipFinder[0] = !flipFinder[0];
					applyRotation(0, 90, but_flip1, butf_alt1, true);
					game_flipcheck(but_flip1, butf_alt1, flipFinder[0], 1);
				}
			}
		});
		// The face button shares the back button's flag and actions, so a tap on either view of a
		// card counts once.
		butf_alt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[0]) {
					flipFinder[0] = !flipFinder[0];
					applyRotation(0, 90, but_flip1, butf_alt1, true);
					game_flipcheck(but_flip1, butf_alt1, flipFinder[0], 1);
				}
			}
		});

		but_flip2 = (ImageButton) findViewById(R.id.but_flip2);
		but_flip2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[1]) {
					flipFinder[1] = !flipFinder[1];
					applyRotation(0, 90, but_flip2, butf_alt2, true);
					game_flipcheck(but_flip2, butf_alt2, flipFinder[1], 2);
				}
			}
		});
		butf_alt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[1]) {
					applyRotation(0, 90, but_flip2, butf_alt2, true);
					flipFinder[1] = !flipFinder[1];
					game_flipcheck(but_flip2, butf_alt2, flipFinder[1], 2);
				}
			}
		});

		but_flip3 = (ImageButton) findViewById(R.id.but_flip3);
		but_flip3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[2]) {
					flipFinder[2] = !flipFinder[2];
					applyRotation(0, 90, but_flip3, butf_alt3, true);
					game_flipcheck(but_flip3, butf_alt3, flipFinder[2], 3);
				}
			}
		});
		butf_alt3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[2]) {
					flipFinder[2] = !flipFinder[2];
					applyRotation(0, 90, but_flip3, butf_alt3, true);
					game_flipcheck(but_flip3, butf_alt3, flipFinder[2], 3);
				}
			}
		});

		but_flip4 = (ImageButton) findViewById(R.id.but_flip4);
		but_flip4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[3]) {
					flipFinder[3] = !flipFinder[3];
					applyRotation(0, 90, but_flip4, butf_alt4, true);
					game_flipcheck(but_flip4, butf_alt4, flipFinder[3], 4);
				}
			}
		});
		butf_alt4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[3]) {
					flipFinder[3] = !flipFinder[3];
					applyRotation(0, 90, but_flip4, butf_alt4, true);
					game_flipcheck(but_flip4, butf_alt4, flipFinder[3], 4);
				}
			}
		});

		but_flip5 = (ImageButton) findViewById(R.id.but_flip5);
		but_flip5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[4]) {
					flipFinder[4] = !flipFinder[4];
					applyRotation(0, 90, but_flip5, butf_alt5, true);
					game_flipcheck(but_flip5, butf_alt5, flipFinder[4], 5);
				}
			}
		});
		butf_alt5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[4]) {
					flipFinder[4] = !flipFinder[4];
					applyRotation(0, 90, but_flip5, butf_alt5, true);
					game_flipcheck(but_flip5, butf_alt5, flipFinder[4], 5);
				}
			}
		});

		but_flip6 = (ImageButton) findViewById(R.id.but_flip6);
		but_flip6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[5]) {
					flipFinder[5] = !flipFinder[5];
					applyRotation(0, 90, but_flip6, butf_alt6, true);
					game_flipcheck(but_flip6, butf_alt6, flipFinder[5], 6);
				}
			}
		});
		butf_alt6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[5]) {
					flipFinder[5] = !flipFinder[5];
					applyRotation(0, 90, but_flip6, butf_alt6, true);
					game_flipcheck(but_flip6, butf_alt6, flipFinder[5], 6);
				}
			}
		});

		but_flip7 = (ImageButton) findViewById(R.id.but_flip7);
		but_flip7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[6]) {
					flipFinder[6] = !flipFinder[6];
					applyRotation(0, 90, but_flip7, butf_alt7, true);
					game_flipcheck(but_flip7, butf_alt7, flipFinder[6], 7);
				}
			}
		});
		butf_alt7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[6]) {
					flipFinder[6] = !flipFinder[6];
					applyRotation(0, 90, but_flip7, butf_alt7, true);
					game_flipcheck(but_flip7, butf_alt7, flipFinder[6], 7);
				}
			}
		});

		but_flip8 = (ImageButton) findViewById(R.id.but_flip8);
		but_flip8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[7]) {
					flipFinder[7] = !flipFinder[7];
					applyRotation(0, 90, but_flip8, butf_alt8, true);
					game_flipcheck(but_flip8, butf_alt8, flipFinder[7], 8);
				}
			}
		});
		butf_alt8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[7]) {
					flipFinder[7] = !flipFinder[7];
					applyRotation(0, 90, but_flip8, butf_alt8, true);
					game_flipcheck(but_flip8, butf_alt8, flipFinder[7], 8);
				}
			}
		});

		but_flip9 = (ImageButton) findViewById(R.id.but_flip9);
		but_flip9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[8]) {
					flipFinder[8] = !flipFinder[8];
					applyRotation(0, 90, but_flip9, butf_alt9, true);
					game_flipcheck(but_flip9, butf_alt9, flipFinder[8], 9);
				}
			}
		});
		butf_alt9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[8]) {
					flipFinder[8] = !flipFinder[8];
					applyRotation(0, 90, but_flip9, butf_alt9, true);
					game_flipcheck(but_flip9, butf_alt9, flipFinder[8], 9);
				}
			}
		});

		but_flip10 = (ImageButton) findViewById(R.id.but_flip10);
		but_flip10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[9]) {
					flipFinder[9] = !flipFinder[9];
					applyRotation(0, 90, but_flip10, butf_alt10, true);
					game_flipcheck(but_flip10, butf_alt10, flipFinder[9], 10);
				}
			}
		});
		butf_alt10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[9]) {
					flipFinder[9] = !flipFinder[9];
					applyRotation(0, 90, but_flip10, butf_alt10, true);
					game_flipcheck(but_flip10, butf_alt10, flipFinder[9], 10);
				}
			}
		});

		but_flip11 = (ImageButton) findViewById(R.id.but_flip11);
		but_flip11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[10]) {
					flipFinder[10] = !flipFinder[10];
					applyRotation(0, 90, but_flip11, butf_alt11, true);
					game_flipcheck(but_flip11, butf_alt11, flipFinder[10], 11);
				}
			}
		});
		butf_alt11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[10]) {
					flipFinder[10] = !flipFinder[10];
					applyRotation(0, 90, but_flip11, butf_alt11, true);
					game_flipcheck(but_flip11, butf_alt11, flipFinder[10], 11);
				}
			}
		});

		but_flip12 = (ImageButton) findViewById(R.id.but_flip12);
		but_flip12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[11]) {
					flipFinder[11] = !flipFinder[11];
					applyRotation(0, 90, but_flip12, butf_alt12, true);
					game_flipcheck(but_flip12, butf_alt12, flipFinder[11], 12);
				}
			}
		});
		butf_alt12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[11]) {
					flipFinder[11] = !flipFinder[11];
					applyRotation(0, 90, but_flip12, butf_alt12, true);
					game_flipcheck(but_flip12, butf_alt12, flipFinder[11], 12);
				}
			}
		});

		but_flip13 = (ImageButton) findViewById(R.id.but_flip13);
		but_flip13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[12]) {
					flipFinder[12] = !flipFinder[12];
					applyRotation(0, 90, but_flip13, butf_alt13, true);
					game_flipcheck(but_flip13, butf_alt13, flipFinder[12], 13);
				}
			}
		});
		butf_alt13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[12]) {
					flipFinder[12] = !flipFinder[12];
					applyRotation(0, 90, but_flip13, butf_alt13, true);
					game_flipcheck(but_flip13, butf_alt13, flipFinder[12], 13);
				}
			}
		});

		but_flip14 = (ImageButton) findViewById(R.id.but_flip14);
		but_flip14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[13]) {
					flipFinder[13] = !flipFinder[13];
					applyRotation(0, 90, but_flip14, butf_alt14, true);
					game_flipcheck(but_flip14, butf_alt14, flipFinder[13], 14);
				}
			}
		});
		butf_alt14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[13]) {
					flipFinder[13] = !flipFinder[13];
					applyRotation(0, 90, but_flip14, butf_alt14, true);
					game_flipcheck(but_flip14, butf_alt14, flipFinder[13], 14);
				}
			}
		});

		but_flip15 = (ImageButton) findViewById(R.id.but_flip15);
		but_flip15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[14]) {
					flipFinder[14] = !flipFinder[14];
					applyRotation(0, 90, but_flip15, butf_alt15, true);
					game_flipcheck(but_flip15, butf_alt15, flipFinder[14], 15);
				}
			}
		});
		butf_alt15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[14]) {
					flipFinder[14] = !flipFinder[14];
					applyRotation(0, 90, but_flip15, butf_alt15, true);
					game_flipcheck(but_flip15, butf_alt15, flipFinder[14], 15);
				}
			}
		});

		but_flip16 = (ImageButton) findViewById(R.id.but_flip16);
		but_flip16.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[15]) {
					flipFinder[15] = !flipFinder[15];
					applyRotation(0, 90, but_flip16, butf_alt16, true);
					game_flipcheck(but_flip16, butf_alt16, flipFinder[15], 16);
				}
			}
		});
		butf_alt16.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[15]) {
					flipFinder[15] = !flipFinder[15];
					applyRotation(0, 90, but_flip16, butf_alt16, true);
					game_flipcheck(but_flip16, butf_alt16, flipFinder[15], 16);
				}
			}
		});

		but_flip17 = (ImageButton) findViewById(R.id.but_flip17);
		but_flip17.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[16]) {
					// The flag is read before it is toggled, but inside the guard it is always
					// true here, so the call matches the other cards.
					applyRotation(0, 90, but_flip17, butf_alt17,
							flipFinder[16]);
					flipFinder[16] = !flipFinder[16];
					game_flipcheck(but_flip17, butf_alt17, flipFinder[16],
							17);
				}
			}
		});
		butf_alt17.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[16]) {
					flipFinder[16] = !flipFinder[16];
					applyRotation(0, 90, but_flip17, butf_alt17, true);
					game_flipcheck(but_flip17, butf_alt17, flipFinder[16],
							17);
				}
			}
		});

		but_flip18 = (ImageButton) findViewById(R.id.but_flip18);
		but_flip18.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[17]) {
					flipFinder[17] = !flipFinder[17];
					applyRotation(0, 90, but_flip18, butf_alt18, true);
					game_flipcheck(but_flip18, butf_alt18, flipFinder[17], 18);
				}
			}
		});
		butf_alt18.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[17]) {
					flipFinder[17] = !flipFinder[17];
					applyRotation(0, 90, but_flip18, butf_alt18, true);
					game_flipcheck(but_flip18, butf_alt18, flipFinder[17], 18);
				}
			}
		});

		but_flip19 = (ImageButton) findViewById(R.id.but_flip19);
		but_flip19.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[18]) {
					flipFinder[18] = !flipFinder[18];
					applyRotation(0, 90, but_flip19, butf_alt19, true);
					game_flipcheck(but_flip19, butf_alt19, flipFinder[18], 19);
				}
			}
		});
		butf_alt19.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[18]) {
					flipFinder[18] = !flipFinder[18];
					applyRotation(0, 90, but_flip19, butf_alt19, true);
					game_flipcheck(but_flip19, butf_alt19, flipFinder[18], 19);
				}
			}
		});

		but_flip20 = (ImageButton) findViewById(R.id.but_flip20);
		but_flip20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[19]) {
					flipFinder[19] = !flipFinder[19];
					applyRotation(0, 90, but_flip20, butf_alt20, true);
					game_flipcheck(but_flip20, butf_alt20, flipFinder[19], 20);
				}
			}
		});
		butf_alt20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flipFinder[19]) {
					flipFinder[19] = !flipFinder[19];
					applyRotation(0, 90, but_flip20, butf_alt20, true);
					game_flipcheck(but_flip20, butf_alt20, flipFinder[19], 20);
				}
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		background_playing = false;
		Background_audio.stop_backgr_sound(storyApp);
		Background_audio.releaseMPS();
		storyApp.pausing=true;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// res is assigned in onCreate, which runs before onStart, so the session key lookup has
		// resources available.
		FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));

		// Send an event with a specific key
		FlurryAgent.onEvent("GAME");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the analytics session opened in onStart.
		FlurryAgent.onEndSession(this);

	}

	protected void onRestart() {
		// Set before super.onRestart so the flag is already in place when onStart and onResume
		// follow.
		storyApp.restarting = true;
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears pausing so the next focus gain may restart the background music.
		storyApp.pausing=false;
	}
	
	// 20 imagebutton instances for flip transition
	ImageButton but_flip1, but_flip2, but_flip3, but_flip4, but_flip5,
			but_flip6, but_flip7, but_flip8, but_flip9, but_flip10, but_flip11,
			but_flip12, but_flip13, but_flip14, but_flip15, but_flip16,
			but_flip17, but_flip18, but_flip19, but_flip20;

	// 20 imagebutton instances for flip transition
	Boolean[] flipFinder;
	/**
	 * Face buttons that carry the card pictures; butf_altN is paired with but_flipN and shares
	 * flipFinder[N-1].
	 */
	ImageButton butf_alt1, butf_alt2, butf_alt3, butf_alt4, butf_alt5, butf_alt6,
			butf_alt7, butf_alt8, butf_alt9, butf_alt10, butf_alt11, butf_alt12,
			butf_alt13, butf_alt14, butf_alt15, butf_alt16, butf_alt17,
			butf_alt18, butf_alt19, butf_alt20;

	// state of the currently open cards.
	ArrayList<Map<String, Object>> openVars;

	// integer variable to check how many view's are open.
	int opencount = 0;

	// method for flip transition
	private void applyRotation(float start, float end, ImageButton img1,
			ImageButton img2, boolean flipfinde) {
		// Find center of view
		final float centerX = img1.getWidth() / 2.0f;
		// The pivot is half of img1's width and half of img2's height; for example, a 120×160 card
		// turns about (60, 80).
		final float centerY = img2.getHeight() / 2.0f;

		// The animation turns between the start and end angles: 0→90 to open a card, 0→-90 to
		// close one.
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end,
				centerX, centerY);
		// Runs for 30 ms; fillAfter keeps the final angle instead of snapping back.
		rotation.setDuration(30);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(flipfinde, img1,
				img2));
		// The flag selects which view turns. Card clicks pass true and turn the back view.
		// case2Handler passes the stored flag, which is false, and turns the face view.
		if (flipfinde) {
			img1.startAnimation(rotation);
		} else {
			img2.startAnimation(rotation);
		}
	}

	// maps each button id to the id of the button holding the same picture.
	 HashMap<Integer, Integer> has_samebutton;

	/**
	 * generate ten distinct random numbers from 1 to MatchGameCardsPO - 1
	 * (10 will be generated) these are drawable resource Names.
	 * 
	 * @return array list of Random Numbers.
	 */
	public ArrayList<Integer> RandomNumberGeneraterTen() {
		// Rejection sampling: nextInt(n) gives 0..n-1, and both 0 and repeats are thrown away
		// until ten numbers remain. MatchGameCardsPO must be at least 11, or the loop never ends;
		// with 16, for example, the picks come from 1..15.
		Random ran = new Random();
		ArrayList<Integer> ten_random_num = new ArrayList<Integer>();
		int i = 0;

		while (ten_random_num.size() < 10) {
			boolean find = true;
			int g = ran.nextInt(res.getInteger(R.integer.MatchGameCardsPO));
			if (g != 0) {
				for (int j = 0; j < ten_random_num.size(); j++) {
					int re = (ten_random_num.get(j).intValue());
					if (re == g) {
						find = false;
					}
				}
				if (find == true) {
					ten_random_num.add(g);

				}
			}
			i++;
		}
		return ten_random_num;
	}

	/**
	 * generate 20 distinct random numbers from 1-20(20 will be generated) these
	 * are image button instances.
	 * 
	 * @return array list of Random Numbers 1-20.
	 */
	public ArrayList<Integer> RandomNumberGeneraterTwenty() {
		// Same rejection loop as RandomNumberGeneraterTen, but it keeps going until all of 1..20
		// are drawn, so the result is a full permutation in random order.
		Random ran = new Random();
		ArrayList<Integer> twenty_random_num = new ArrayList<Integer>();
		int i = 0;

		while (twenty_random_num.size() < 20) {
			boolean find = true;
			// nextInt(21) yields 0..20, and 0 is rejected below, leaving exactly the twenty card
			// ids.
			int g = ran.nextInt(21);
			if (g != 0) {
				for (int j = 0; j < twenty_random_num.size(); j++) {
					int re = (twenty_random_num.get(j).intValue());
					if (re == g) {
						find = false;
					}
				}
				if (find == true) {
					twenty_random_num.add(g);

				}
			}
			i++;
		}
		return twenty_random_num;
	}

	/**
	 * this handler restores the back ground of all unmatched image buttons.
	 */
	private Handler case2Handler = new Handler() {
		// msg.what is an index into openVars. When this runs, index 0 holds the mismatched pair
		// and the card opened by the third click has already been appended after it.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int i = msg.what;
			Map<String, Object> vars = openVars.get(i);
			/*
			 * here we reverse the rotation for all unmatched image buttons.
			 */
			applyRotation(0, -90, ((ImageButton) vars.get("open_but1")),
					((ImageButton) vars.get("openalt_but1")),
					(Boolean) vars.get("openfinder1"));
			// The stored finder flags were captured after the click cleared them, so both are
			// false and each call turns the face view back.
			applyRotation(0, -90, ((ImageButton) vars.get("open_but2")),
					((ImageButton) vars.get("openalt_but2")),
					(Boolean) vars.get("openfinder2"));
			((ImageButton) vars.get("openalt_but1")).invalidate();
			((ImageButton) vars.get("openalt_but2")).invalidate();
			((ImageButton) vars.get("open_but1")).invalidate();
			((ImageButton) vars.get("open_but2")).invalidate();

			// Restore back all the image buttons.
			restore_button((Integer) vars.get("fid"));
			restore_button((Integer) vars.get("sid"));

			// Removing index 0 shifts the newly opened card into slot 0, which is where case 1 of
			// game_flipcheck looks for the first card.
			openVars.remove(i);
			super.removeMessages(i);

		}
	};

	/**
	 * Toggles rather than sets. It is only called for the two cards of a mismatched pair, whose
	 * flags are false, so they become clickable again.
	 */
	void restore_button(int i) {
		flipFinder[i - 1] = !flipFinder[i - 1];
	}

	/**
	 * This method holds the sequence of activities to be followed when "x"
	 * number of puzzle cards are turned. Will be called after flip method gets
	 * executed.
	 * 
	 * @param imgb1
	 *            front image Button.
	 * @param img_altb
	 *            back image Button.
	 * @param b
	 *            visibility of Button's.
	 * @param cur_but_id
	 *            contains the unique id of button.
	 */

	public void game_flipcheck(ImageButton imgb1, ImageButton img_altb,
			boolean b, int cur_but_id) {

		// opencount 0 means no card is pending, 1 means one card is waiting for its partner, and 2
		// means a mismatched pair is still face up. For example, cards 5 and 12 mismatch, leaving
		// openVars [{5,12}] and opencount 2. Clicking card 7 queues the close of 5 and 12, appends
		// {7} and sets opencount 1. The handler then leaves [{7}], so the next click is compared
		// with card 7.
		switch (opencount) {
		case 0:

			opencount++;
			// The first card of a new pair gets its own record, holding its id, both views and its
			// flag.
			Map<String, Object> currentVals = new HashMap<String, Object>();
			currentVals.put("fid", cur_but_id);
			currentVals.put("open_but1", imgb1);
			currentVals.put("openalt_but1", img_altb);
			currentVals.put("openfinder1", b);
			openVars.add(currentVals);
			break;
		case 1:
			/*
			 * Second card turned: check whether it matches the first one.
			 */
			Map<String, Object> currentMap0 = openVars.get(0);

			// This compares Integer references. Equal ids still match because autoboxed values
			// 1..20 come from Integer.valueOf's cache for -128..127, so equal numbers share one
			// object.
			if (has_samebutton.get(cur_but_id) == currentMap0.get("fid")) {
				// A match returns to state 0, and both cards keep their false flags, so they stay
				// face up and unclickable.
				opencount = 0;
				greet_img.setVisibility(ImageView.VISIBLE);
				greet_img.startAnimation(zoom);
				storyApp.startMedia(R.raw.matchgame_chime);
				// The background thread only waits 500 ms and then posts to Zoom_text_handler,
				// which hides the greeting on the UI thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Zoom_text_handler.sendEmptyMessage(0);

					}
				}).start();
				ph_turnedcounter++;
				// Ten pairs cover all twenty cards, so this branch runs once per game.
				if (ph_turnedcounter == 10) {
					Handler endHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// A game left within that second (restart, close or back) shows no dialog.
							if (game.isFinishing()) {
								return;
							}
							// Integer division truncates; for example, 83450 ms becomes 83
							// seconds.
							long elapsedSeconds = (System.currentTimeMillis() - begintime) / 1000;
							custom_dialouge_gamefinished cusd = new custom_dialouge_gamefinished(
									game, con, elapsedSeconds);
							cusd.show();
							storyApp.startMedia(R.raw.matchgame_youdidit);
						}
					};
					// The dialog is scheduled one second after the final match, so the last
					// greeting and chime play first.
					endHandler.sendEmptyMessageAtTime(0,
							SystemClock.uptimeMillis() + 1000);
				}
				// The pair is resolved, so its record is dropped and openVars is left empty for
				// the next first card.
				openVars.remove(0);
				break;
			} else {
				// On a mismatch both faces stay up and the record gains the second card's views,
				// flag and id ("sid"). Nothing turns back until a third card is clicked.
				opencount++;
				currentMap0.put("open_but2", imgb1);
				currentMap0.put("openalt_but2", img_altb);
				currentMap0.put("openfinder2", b);
				currentMap0.put("sid", cur_but_id);
			}
			break;
		case 2:

			// generate handler for handling the clear.
			// send message to handler
			for (int i = 0; i < openVars.size(); i++) {
				// sendEmptyMessage only queues the message, so the handler runs after this method
				// returns and sees the new record appended below. openVars holds a single record
				// here, so one message with what 0 is sent.
				case2Handler.sendEmptyMessage(i);
			}

			// The card just clicked becomes the first card of the next pair, so the state moves to
			// 1 rather than 0.
			opencount = 1;
			Map<String, Object> currentMap = new HashMap<String, Object>();
			currentMap.put("open_but1", imgb1);
			currentMap.put("openalt_but1", img_altb);
			currentMap.put("openfinder1", b);
			currentMap.put("fid", cur_but_id);

			openVars.add(currentMap);
			break;

		default:
			break;
		}

	}

	/**
	 * Display greeting text as animation.
	 */
	private Handler Zoom_text_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the UI thread about 500 ms after a match and hides the greeting image again.
			greet_img.setVisibility(View.GONE);
			super.handleMessage(msg);
		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Music restarts only on a focus gain while pausing is false, which is between onResume
		// and onPause. Any focus loss, or a gain while paused, clears unlocked.
		if(hasFocus && !storyApp.pausing) {
			storyApp.unlocked = true;
			if (storyApp.isIdentifier_bkaudio()) {
				Background_audio.start_backgr_sound(this, storyApp);
			}
		}
		else {
			storyApp.unlocked = false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves for the end page just as the close button does. Returning true stops
		// the default back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			con.startActivity(new Intent(con, endpage_screen.class));
			game_flip.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

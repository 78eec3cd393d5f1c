package com.syveren.library;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

/**
 * Flash cards with English questions and Spanish answers; i is the card index, and isFirstImage
 * tells which face is showing.
 */
public class Flip3d extends Activity {
	private boolean isFirstImage = true;
	private ImageView image1, image2, imagePH; 
	public Integer flashcard_qus[], flashcard_ans[];
	private ImageButton button_qus,but_forward,but_back,but_close;
	Resources res;
	int i=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flip3d_screen);

		res = getResources();
				
		flashcard_qus = getCards("english");
		flashcard_ans = getCards("spanish");

		image1 = (ImageView) findViewById(R.id.ImageView01);
		image2 = (ImageView) findViewById(R.id.ImageView02);
		
		// There must be at least one card, or index 0 throws here.
		image1.setBackgroundResource(flashcard_qus[0]);
		image2.setBackgroundResource(flashcard_ans[0]);

		button_qus = (ImageButton) findViewById(R.id.but_question);
		but_close = (ImageButton) findViewById(R.id.but_close);
		but_back=(ImageButton)findViewById(R.id.but_back);
		but_forward=(ImageButton)findViewById(R.id.but_forward);
		but_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Starts on card 0, so back is hidden; with only one card, forward is hidden too.
		but_back.setVisibility(View.INVISIBLE);
		but_forward.setVisibility(flashcard_qus.length > 1 ? View.VISIBLE : View.INVISIBLE);
		
		but_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				i--;
				if(i==0) {
				// Make "back" button invisible and instead show "forward" button
				but_back.setVisibility(View.INVISIBLE);
				but_forward.setVisibility(View.VISIBLE);
				}
				else {
					//Show both back and forward buttons
					but_back.setVisibility(View.VISIBLE);
					but_forward.setVisibility(View.VISIBLE);
				}
				
				// If the answer side is showing, the views are swapped back so that image1 is
				// again the question face before the new card is set.
				if(isFirstImage==false) {
					// simply swap the images
					imagePH = image1;
					image1 = image2;
					image2 = imagePH;
					// change the buttons
					button_qus.setBackgroundDrawable(res.getDrawable(R.drawable.flashcard_spanish_button));
					 // change the current state
					isFirstImage = !isFirstImage;
				}
				image1.setBackgroundResource(flashcard_qus[i]);
				image2.setBackgroundResource(flashcard_ans[i]);
				
			}
		});
		
		but_forward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				i++;
				
				if(i==flashcard_qus.length-1) {
				// Make "forward" button invisible and instead show "back" button
				but_forward.setVisibility(View.INVISIBLE);
				but_back.setVisibility(View.VISIBLE);
				}
				else {
					//Show both back and forward buttons
					but_forward.setVisibility(View.VISIBLE);
					but_back.setVisibility(View.VISIBLE);
				}
				
				if(isFirstImage==false) {
					// simply swap the images
					imagePH = image1;
					image1 = image2;
					image2 = imagePH;
					// change the buttons
					button_qus.setBackgroundDrawable(res.getDrawable(R.drawable.flashcard_spanish_button));
					 // change the current state
					isFirstImage = !isFirstImage;
				}
				image1.setBackgroundResource(flashcard_qus[i]);
				
				image2.setBackgroundResource(flashcard_ans[i]);
				
			}
		});
		
		image2.setVisibility(View.INVISIBLE);
		button_qus.setVisibility(View.VISIBLE);
		/* The question button starts with the Spanish drawable */
		button_qus.setBackgroundDrawable(res.getDrawable(R.drawable.flashcard_spanish_button));
		
		button_qus.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View v) {
				if (isFirstImage) {
					button_qus.setVisibility(View.INVISIBLE);
					// The thread hides the button for one second, then the handler shows it again
					// on the main thread; the flip animation takes 500 ms.
					Thread th = new Thread(showButtonLater);
					th.start();
					applyRotation(0, 90); // from 0 to 90 degree
					 // change the current state
					isFirstImage = !isFirstImage;
					// change the button
					button_qus.setBackgroundDrawable(res.getDrawable(R.drawable.flashcard_english_button));
				} else {
					button_qus.setVisibility(View.INVISIBLE);
					Thread th = new Thread(showButtonLater);
					th.start();
					applyRotation(0, -90); // from 0 to -90 degree
					 // change the current state
					isFirstImage = !isFirstImage;
					
					//change the button
					button_qus.setBackgroundDrawable(res.getDrawable(R.drawable.flashcard_spanish_button));
				}
			}
		});

	}
	
	// shows the question button again after one second
	Runnable showButtonLater = new Runnable() {
	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		showButtonHandler.sendEmptyMessage(0);
	}
    };

   /**
    * A view may only be changed on the main thread, so the worker thread sends a message here.
    */
   Handler showButtonHandler = new Handler() {
	public void handleMessage(Message msg) {
		button_qus.setVisibility(View.VISIBLE);
	}
   };

	// method which helps show the animation
	private void applyRotation(float start, float end) {
		// Find the center of image
		final float centerX = image1.getWidth() / 2.0f;
		final float centerY = image1.getHeight() / 2.0f;
		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation rotation = new Flip3dAnimation(start, end,
											centerX, centerY);
		rotation.setDuration(500);
		// if true then image stays same after a compete flip
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(isFirstImage, image1, image2));
		// Rotates whichever view is currently in front; DisplayNextView gets the state from before
		// the toggle.
		if (isFirstImage)
			image1.startAnimation(rotation);
		else
			image2.startAnimation(rotation);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this,res.getString(R.string.flurry_id));
		FlurryAgent.onEvent("FLASH CARD");

	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);

	}
	
	// Get the card images from drawable
	private Integer[] getCards(String flashCardType) {
		// Card resources are found by name, flashcard_<index>_<type>; a missing drawable gives id
		// 0.
		Integer[] thumbs = new Integer[res.getInteger(R.integer.FlashCards)];
		for (int i = 0; i < res.getInteger(R.integer.FlashCards); i++) {
			thumbs[i] = getResources().getIdentifier(getPackageName() + ":drawable/" + "flashcard_" + i + "_"
					+ flashCardType, null, null);
		}
		return thumbs;
	}
	
}

/*
 * Shows a dimmed, translucent full-screen deck of flash cards. Each card has a question image and
 * an answer image, both drawables found by name. The shared index i picks the card in both arrays.
 * The back and forward handlers move i and hide whichever arrow would step past an end. The flip
 * button rotates the current card with a Flip3dAnimation and toggles isFirstImage, and because a
 * flip leaves the view references and that flag in the flipped state, both arrow handlers undo it
 * before loading the next card.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;

public class Flip3dTab extends Activity {

	private ImageButton but_back,but_forward;
	private ImageButton button_qus, but_close;
	private ImageView image1, image2, imagePH;
	/**
	 * True while the current card is unflipped; it decides which view applyRotation animates and
	 * the sign of the angle, and both arrow handlers set it back to true.
	 */
	private boolean isFirstImage = true;
	public Integer[] flashcard_qus;
    public Integer[] flashcard_ans;
	Resources res; 
	/**
	 * Index of the current card in both arrays; it stays within 0 to flashcard_qus.length - 1
	 * because each arrow is hidden at the end it would pass.
	 */
	int i=0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so the translucent, untitled,
		// full-screen style applies to the window they build.
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.flip3d_screen_tab);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    	WindowManager.LayoutParams params = getWindow().getAttributes();
    	// With FLAG_DIM_BEHIND set, 0.7 darkens what lies behind this window by that fraction.
    	params.dimAmount = 0.7f;
    	this.getWindow().setAttributes(params);
    	
    	RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
    	container.setOnClickListener(new View.OnClickListener() {
    		
    		public void onClick(View v) {
    			Flip3dTab.this.finish();
    		}
    	});
        
    	res = this.getResources();
    	// Both arrays come from getCards with the same count, so any valid i fits both; element 0
    	// is read just below, so the count must be at least one.
    	flashcard_qus = getCards("english");
        flashcard_ans = getCards("spanish");

        image1 = (ImageView) findViewById(R.id.ImageView01);
        image2 = (ImageView) findViewById(R.id.ImageView02);
        image1.setImageResource(flashcard_qus[0]);
        image2.setImageResource(flashcard_ans[0]);
        button_qus = (ImageButton) findViewById(R.id.but_question);
        but_back = (ImageButton) findViewById(R.id.but_back);
        but_forward = (ImageButton) findViewById(R.id.but_forward);
        but_close = (ImageButton) findViewById(R.id.but_close);
        // The first card is shown, so back starts hidden, and forward too when it is the only one.
        but_back.setVisibility(View.INVISIBLE);
        but_forward.setVisibility(flashcard_qus.length > 1 ? View.VISIBLE : View.INVISIBLE);
        

        but_close.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				Flip3dTab.this.finish();
			}
		});
        but_back.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View view) {
				// Example with three cards: from i = 1 a tap gives 0, which hides back and leaves
				// forward shown.
				i--;
				if(i==0)
				{
					but_back.setVisibility(View.INVISIBLE);
					but_forward.setVisibility(View.VISIBLE);
				}
				else
				{
					but_forward.setVisibility(View.VISIBLE);
					but_back.setVisibility(View.VISIBLE);
				}
				if (isFirstImage == false) 
		        {
		            // If the card was left flipped, the references are exchanged and the flag is
		            // reset, so image1 again names the view that gets the question image and the
		            // button gets its unflipped background.
		            imagePH = image1;
		            image1 = image2;
		            image2 = imagePH;
		            button_qus.setBackgroundDrawable(res.getDrawable(R.drawable.flashcard_spanish_button));
		            isFirstImage = !isFirstImage;
		        }
				image1.setImageResource(flashcard_qus[i]);
		        image2.setImageResource(flashcard_ans[i]);
		        
			}
		});
        but_forward.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				i++;
				// Example with three cards: going from i = 1 to 2 reaches length - 1, so forward
				// hides; back always shows after a forward step because i is then at least 1.
				if(i==flashcard_qus.length-1)
				{
					but_forward.setVisibility(View.INVISIBLE);
					but_back.setVisibility(View.VISIBLE);
				}
				else
				{
					but_forward.setVisibility(View.VISIBLE);
					but_back.setVisibility(View.VISIBLE);
				}
				if (isFirstImage == false) 
		        {
		            imagePH = image1;
		            image1 = image2;
		            image2 = imagePH;
		            button_qus.setBackgroundDrawable(res.getDrawable(R.drawable.flashcard_spanish_button));
		            isFirstImage = !isFirstImage;
		        }
				
				image1.setImageResource(flashcard_qus[i]);
		        image2.setImageResource(flashcard_ans[i]);
			}
		});
        // Only the question view is visible until the first flip.
        image2.setVisibility(View.INVISIBLE);
        button_qus.setVisibility(View.VISIBLE);
        button_qus.setBackgroundDrawable(res.getDrawable(R.drawable.flashcard_spanish_button));

        {
        button_qus.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (isFirstImage ==true) 
                {
                	// The button is hidden during the flip and the showButtonLater thread shows it
                	// again after a second, which blocks a second tap while the 500 ms rotation runs.
                	button_qus.setVisibility(View.INVISIBLE);
                	Thread th = new Thread(showButtonLater);
                	th.start();
                    // applyRotation runs before isFirstImage is toggled, so it still picks the
                    // view and passes the flag for the side being left; swapping these steps would
                    // animate the other view.
                    applyRotation(0, 90);

                    isFirstImage = !isFirstImage;
                    button_qus.setBackgroundDrawable(res.getDrawable(R.drawable.flashcard_english_button));
                }
                else
                {
                	button_qus.setVisibility(View.INVISIBLE);
                	Thread th = new Thread(showButtonLater);
                	th.start();
                    // The flag is false here, so the rotation turns by -90 degrees and
                    // applyRotation starts it on image2.
                    applyRotation(0, -90);
                    isFirstImage = !isFirstImage;
                    button_qus.setBackgroundDrawable(res.getDrawable(R.drawable.flashcard_spanish_button));
                }
                
            }
        });
        }
        
    }

    // Shows the flip button again one second after a flip
    Runnable showButtonLater = new Runnable() {
		
		public void run() {
			try {
				// Sleeps off the UI thread; the view can only be changed from the UI thread, so it
				// posts through showButtonHandler.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			showButtonHandler.sendEmptyMessage(0);
		}
	};
	/**
	 * Created as the activity is constructed, so it uses that thread's looper and handleMessage
	 * runs where the button may be changed.
	 */
	Handler showButtonHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			button_qus.setVisibility(View.VISIBLE);
		}
	};

    private void applyRotation(float start, float end) {

        // Find the center of image
        final float centerX = image1.getWidth() / 2.0f;
        final float centerY = image1.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX, centerY);
        rotation.setDuration(500);
        // setFillAfter keeps the view at the final angle after the 500 ms run instead of snapping
        // back.
        rotation.setFillAfter(true);
            
        rotation.setInterpolator(new AccelerateInterpolator());
        // The listener gets the flag and both view references as they are before the caller
        // toggles the flag.
        rotation.setAnimationListener(new DisplayNextView(isFirstImage,image1,image2));

        if (isFirstImage) {
            image1.startAnimation(rotation);
        } else {
            image2.startAnimation(rotation);
        }

    }
    @Override
	protected void onStart() {
	    super.onStart();
	    /**
	     * Flurry Session counter
	     */
	    FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
	    FlurryAgent.onEvent("FLASH CARD");
	}
    @Override
   	protected void onStop() {
   		super.onStop();
   		 /**
   	     * Flurry Session counter
   	     */
   	    FlurryAgent.onEndSession(this);
   	}

    private Integer[] getCards(String flashCards)
	{
		
		// The card count comes from the FlashCards integer resource and is read again on each loop
		// test.
		Integer[] thumbs = new Integer[getResources().getInteger(R.integer.FlashCards)];
            for(int i=0; i<getResources().getInteger(R.integer.FlashCards); i++)
            {
                // Looks up drawables named flashcard_<index>_<language>
                thumbs[i] = getResources().getIdentifier(this.getPackageName() + ":drawable/" + "flashcard_" +i+"_"+flashCards, null, null);
            }
		return thumbs;
	}
}

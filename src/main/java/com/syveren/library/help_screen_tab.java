/*
 * Shows a dimmed, translucent full-screen overlay that steps through the help images one at a time
 * and closes on a tap of the background or the close button. The field i is the shared index into
 * imageIDs. The back and forward listeners each move it by one and then set which button is
 * visible, so i stays between 0 and imageIDs.length - 1 only because each button is hidden at its
 * end. onStart and onStop open and close a Flurry session, and onStart also logs a HELP event
 * using res, which onCreate sets first.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;

public class help_screen_tab extends Activity {

    /**
     * Read only by ImageAdapter.getView to choose between two fixed image sizes; as a static int
     * it starts at 0.
     */
    static int total;
    private Resources res;
    private ImageView image1;
    Context con;
    private ImageButton but_close;
    private ImageButton but_back;
    private ImageButton but_forward;
    /**
     * Array order is page order: index 0 is shown first, and the forward button hides at index
     * length - 1.
     */
    Integer[] imageIDs = {

            R.drawable.android_help_1,
            R.drawable.android_help_2,
            R.drawable.android_help_3,
            R.drawable.android_help_4
    };
    /**
     * Index of the image on screen, shared by both button listeners; it starts at 0 to match the
     * image set in onCreate.
     */
    int i = 0;

    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the translucent full-screen
        // style applies before any view is inflated.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_screen_tab);
        // dimAmount below sets how dark the activity underneath gets, 0.7 of full black.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        this.getWindow().setAttributes(lp);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);

        // A tap on the container background, outside the buttons, closes the overlay.
        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
 /////////////////////////image////////////
        res = getResources();
        // set a reference of image
        image1 = (ImageView) findViewById(R.id.ImageView01);
        image1.setImageResource(imageIDs[0]);
            /////////////close button////////////////////
        but_close = (ImageButton) findViewById(R.id.but_close);
        but_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /////////////back button////////////////////
        but_back = (ImageButton) findViewById(R.id.but_back);
        // Back starts hidden because i is 0, and forward starts visible because more images
        // follow.
        but_back.setVisibility(View.INVISIBLE);
        but_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back can only be clicked while visible, which means i > 0, so i never drops
                // below 0; for example, from i = 1 a click gives 0, which hides back again.
                i--;
                if (i == 0) {
                    but_back.setVisibility(View.INVISIBLE);
                    but_forward.setVisibility(View.VISIBLE);
                } else {
                    but_forward.setVisibility(View.VISIBLE);
                    but_back.setVisibility(View.VISIBLE);
                }
                image1.setImageResource(imageIDs[i]);
            }
        });
        /////////////forward button////////////////////
        but_forward = (ImageButton) findViewById(R.id.but_forward);
        but_forward.setVisibility(View.VISIBLE);
        but_forward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forward is visible only below the last index; for example, from i = 2 with four
                // images, i becomes 3, which equals length - 1, so forward hides, and back always
                // shows because i is now at least 1.
                i++;
                if (i == imageIDs.length - 1) {
                    but_forward.setVisibility(View.INVISIBLE);
                    but_back.setVisibility(View.VISIBLE);
                } else {
                    but_forward.setVisibility(View.VISIBLE);
                    but_back.setVisibility(View.VISIBLE);
                }

                image1.setImageResource(imageIDs[i]);

            }
        });

    }

    protected void onStart() {
        super.onStart();
        // res is assigned in onCreate, which Android runs before onStart.
        FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
        FlurryAgent.onEvent("HELP");
    }

    protected void onStop() {
        super.onStop();// ALWAYS call super s method
        //Always make a call to this method
        FlurryAgent.onEndSession(this);
    }

    /**
     * Supplies a Gallery with one ImageView per entry in imageIDs, using the position as both the
     * item and its id.
     */
    public class ImageAdapter extends BaseAdapter {
        public int itemBackground;
        private Context context;

        public ImageAdapter(Context c) {
            context = c;
            // background drawn around each image
            TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
            itemBackground = a.getResourceId(0, 0);
            a.recycle();
        }

        // returns the number of images
        public int getCount() {
            return imageIDs.length;
        }

        // returns the item at a position
        public Object getItem(int position) {
            return position;
        }

        // returns the ID of an item
        public long getItemId(int position) {
            return position;
        }

        // returns an ImageView view
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built on every call, and convertView is not reused.
            ImageView imageView = new ImageView(context);

            imageView.setImageResource(imageIDs[position]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // When total is 900 or less, which includes its default of 0, the image is 480x320;
            // otherwise it is 800x480.
            if (total <= 900) {
                imageView.setLayoutParams(new Gallery.LayoutParams(480, 320));
            } else {
                imageView.setLayoutParams(new Gallery.LayoutParams(800, 480));
            }

            return imageView;
        }
    }


}

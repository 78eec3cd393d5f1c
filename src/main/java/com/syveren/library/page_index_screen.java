/*
 * Presents a dimmed overlay with a horizontal Gallery of page thumbnails, from which the reader
 * can jump to a page, open the end page or return to the cover. Thumbnails are looked up by name,
 * from thumb0 to thumb(MaxPages - 1), and the page label follows the selected item. A thumbnail
 * tap takes one of two paths, chosen by the from_first_screen intent extra. From the cover, it
 * sets bookcontent's static page fields and starts bookcontent. Otherwise it closes this screen
 * and writes the page and the static pindex_* settings into bookcontent's statics. The lifecycle
 * methods set the StoryApplication flags pausing, unlocked and restarting, and they start or stop
 * Background_audio.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class page_index_screen extends Activity {
    /**
     * The pindex_* statics are copied into bookcontent's switches when a thumbnail is chosen on
     * the non-cover path; this file reads them but never assigns them.
     */
    static int pindex_pnum;
    static boolean pindex_bkaudio;
    static boolean pindex_autoplay;
    static boolean pindex_narrator;
    static boolean pindex_text;
    /**
     * Screen width plus height in pixels, assigned in onCreate and read by getView to size the
     * thumbnails.
     */
    static int total;
    TextView tv_pagenumb;
    Gallery gallery;
    Integer[] imageIDs;
    Resources res;
    /**
     * Set by a thumbnail tap on the non-cover path so that losing focus while closing does not
     * clear storyApp.unlocked; it is reset when focus returns.
     */
    boolean onGalleryClick = false;
    /**
     * This instance is replaced in onCreate by the application context, and only that shared
     * object is used afterwards.
     */
    StoryApplication storyApp = new StoryApplication();

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.page_index);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        this.getWindow().setAttributes(lp);

        res = getResources();
        Configuration config = res.getConfiguration();
        // Masking screenLayout keeps only the size bits, so large and larger screens get
        // tap-outside-to-close, while smaller screens register no listener.
        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
// code for large screens

            RelativeLayout pageIndexLayout = (RelativeLayout) findViewById(R.id.page_index_layout);

            pageIndexLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }

        storyApp = (StoryApplication) getApplicationContext();
        // getThumbs needs res, which is assigned above.
        imageIDs = getThumbs();
        if (storyApp.isIdentifier_bkaudio()) {
            Background_audio.start_backgr_sound(this, storyApp);
        }


        // true when this screen was opened from the cover screen
        final boolean from_first_screen = getIntent().getBooleanExtra("from_first_screen", false);

        tv_pagenumb = (TextView) findViewById(R.id.tv_page);
        gallery = (Gallery) findViewById(R.id.gallery1);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Clearing pausing lets the focus-gain branch in onWindowFocusChanged run, since
                // that branch requires pausing to be false.
                storyApp.pausing = false;
                if (from_first_screen) {//run when book content start from first screen

                    // position is 0-based and is used for every page field; fullBitmapPrep
                    // prepares that page in the shared curl view before bookcontent starts.
                    storyApp.setTemp_pagenum(position);
                    bookcontent.pagenumber_id = position;
                    bookcontent.currentPage = position;
                    storyApp.curlView.fullBitmapPrep(position);
                    CurlView.firstPage = position;
                    Intent mIntent = new Intent(page_index_screen.this, bookcontent.class);
                    startActivity(mIntent);
                    finish();
                } else {// run when book content start from main book content (not from first screen)

                    // finish does not stop this method, so the assignments below still run.
                    finish();
                    storyApp.setTemp_pagenum(position);
                    //set the starting value of book content
                    bookcontent.currentPage = bookcontent.pagenumber_id;

                    bookcontent.pagenumber_id = position;

                    bookcontent.Autoplay_onff = pindex_autoplay;
                    bookcontent.Narration_onoff = pindex_narrator;
                    bookcontent.Text_onoff = pindex_text;
                    bookcontent.Background_onoff = pindex_bkaudio;
                    // These two flags keep onWindowFocusChanged from locking when this window
                    // loses focus as it closes.
                    storyApp.unlocked = true;
                    onGalleryClick = true;
                    bookcontent.pagenumber_id = position;
                }

            }
        });

        gallery.setOnItemSelectedListener(new MyOnItemSelectedListener());


        // The label starts at page 1 to match the Gallery's initial selection of index 0.
        tv_pagenumb.setText(res.getString(R.string.page) + " 1");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // For example, 480x800 gives 1280, which is over 900 and selects the larger thumbnails,
        // while 320x480 gives 800 and selects the smaller ones.
        total = width + height;
        ImageButton Button_endpage = (ImageButton) findViewById(R.id.img_endpage);
        Button_endpage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startActivity(new Intent(page_index_screen.this, endpage_screen.class));
                finish();
            }

        });
/////////////close button////////////////////

        ImageButton close = (ImageButton) findViewById(R.id.close_but);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        /////////////start page button////////////////////
        ImageButton coverpage = (ImageButton) findViewById(R.id.img_startpage);
        // The cover button acts only when this screen was not opened from the cover, and only in
        // that case is it made visible below.
        coverpage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!from_first_screen) {
                    startActivity(new Intent(page_index_screen.this, first_screen.class));
                    finish();
                }
            }
        });
        if (!from_first_screen) {
            coverpage.setVisibility(View.VISIBLE);
        }
    }

    public void onResume() {
        super.onResume();
        storyApp.pausing = false;
    }

    protected void onStart() {
        super.onStart();
        //Always make a call to this method
        FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
    }

    protected void onRestart() {
        super.onRestart();
        // Coming back from the stopped state marks a restart, unlocks, and resumes background
        // audio if it is enabled.
        storyApp.restarting = true;
        storyApp.unlocked = true;
        if (storyApp.isIdentifier_bkaudio()) {
            Background_audio.start_backgr_sound(this, storyApp);
        }
    }

    public void onPause() {
        super.onPause();
        // Pausing is set here so that focus changes after this skip the focus-gain branch; the
        // background players are stopped and then released.
        storyApp.pausing = true;
        Background_audio.stop_backgr_sound(storyApp);
        Background_audio.releaseMPS();

    }

    protected void onStop() {
        super.onStop();// ALWAYS call super s method
        //Always make a call to this method
        FlurryAgent.onEndSession(this);
    }

    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Returns an array of length MaxPages whose entry i is the drawable named thumbi in this
     * package; for example, MaxPages 3 looks up thumb0, thumb1 and thumb2, and getIdentifier
     * yields 0 for any name that does not exist.
     */
    private Integer[] getThumbs() {

        Integer[] thumbs = new Integer[res.getInteger(R.integer.MaxPages)];
        for (int i = 0; i < getResources().getInteger(R.integer.MaxPages); i++) {
            thumbs[i] = getResources().getIdentifier(getPackageName() + ":drawable/" + "thumb" + i, null, null);
        }
        return thumbs;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus gain while not pausing unlocks and restarts audio; every other case, including
        // focus gain while pausing, locks unless a thumbnail tap just set onGalleryClick.
        if (hasFocus && !storyApp.pausing) {
            onGalleryClick = false;

            storyApp.unlocked = true;
            if (storyApp.isIdentifier_bkaudio()) {
                Background_audio.start_backgr_sound(this, storyApp);
            }
        } else if (!onGalleryClick) {
            // losing focus locks the screen unless a thumbnail was just tapped
            storyApp.unlocked = false;
        }

    }

    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // pos is 0-based, so it is shown plus one; for example, the third thumbnail reads as
            // page 3.
            tv_pagenumb.setText(res.getString(R.string.page) + " " + (pos + 1));
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    public class ImageAdapter extends BaseAdapter {
        private Context context;
        private int itemBackground;


        public ImageAdapter(Context c) {
            context = c;
            // background drawn around each image
            TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
            // Attribute index 0 of the Gallery1 styleable gives the frame resource, with 0 when
            // none is set, and the frame is applied to every thumbnail in getView.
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
            ImageView imageView = new ImageView(context);

            imageView.setImageResource(imageIDs[position]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // A total of 900 or less gives 250x170 thumbnails; a larger total gives 400x260.
            if (total <= 900) {
                imageView.setLayoutParams(new Gallery.LayoutParams(250, 170));
            } else {
                imageView.setLayoutParams(new Gallery.LayoutParams(400, 260));
            }

            imageView.setBackgroundResource(itemBackground);

            return imageView;
        }
    }
}

/*
 * Shows a picture book one page at a time on a CurlView, with optional narration, highlighted
 * running text and background sound, each switched on or off by StoryApplication settings.
 * Buttons, CurlView callbacks and focus changes lead into playPage. With narration off, playPage
 * fills a flipper with the page's static text. With narration on, it starts a MyCount timer that
 * highlights each line when its timing passes. When the timer ends, a background thread waits 3.5
 * seconds and, if autoplay is on, posts through two handlers that hide the controls and turn to
 * the next page or open the end screen.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.adwhirl.AdWhirlLayout;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ad interface is implemented only for its empty adWhirlGeneric callback; the ad layout gets
 * this activity in onCreate only when the adsOn integer resource is positive.
 */
public class bookcontent extends Activity implements AdWhirlLayout.AdWhirlInterface {


    /**
     * Static, so the values outlive one instance. pagenumber_id is the page to show, and
     * currentPage is the page recorded by the last finished turn. onWindowFocusChanged jumps the
     * curl view when the two differ.
     */
    public static int pagenumber_id=0,currentPage=0;
    public static String TAG = "Book Content";

    /**
     * Text size in sp, chosen in onCreate from the screen size class: 20 by default, 25 for large
     * and 30 for extra large screens.
     */
    float fontSize=0;

    Resources res;
    Context con;

    /**
     * Direction codes passed to CurlView.forceAnimate: goprevious passes CURL_LEFT and gonext
     * passes CURL_RIGHT.
     */
    static final int CURL_LEFT = 1;
    static final int CURL_RIGHT = 2;

    /**
     * vf holds the narration-off page text, one TextView per token, stepped through with up and
     * down. viewflip_runningtext alternates between tv and tv2 while the timer highlights lines.
     */
    ViewFlipper vf;
    ViewFlipper viewflip_runningtext;

    ImageButton backward, forward, backward_bottom, forward_bottom, up, down;

    TextView tv, tv2;
    ImageView text_imgbackground;

    Intent in;
    /**
     * Set true in onCreate, and false when story info opens, when the menu is prepared or when the
     * activity pauses.
     */
    boolean Threadrunning_identifier;


    /**
     * Copies of the StoryApplication settings. They are read in onCreate and again whenever the
     * window regains focus while not paused, so settings changed while the window was away take
     * effect.
     */
    static boolean Text_onoff;
    static boolean Autoplay_onff;
    static boolean Narration_onoff;
    static boolean Background_onoff;

    static MediaPlayer mp;
    /**
     * Screen size in pixels from the display metrics. The pageflip methods size their layout to
     * half the width, e.g. 800 px wide gives 400.
     */
    int width;
    int height;

    SharedPreferences settings;

    /**
     * Timing and story data for every page. They are parsed in onCreate and again on each
     * non-replay pass of playPage, and the static Bookxml_parse helpers take one page's slice from
     * them.
     */
    HashMap<Integer, ArrayList<String>> alltiming;
    HashMap<Integer, ArrayList<String>> allstory;
    RelativeLayout layout_right_left;

    /**
     * Timings of the current page in seconds. The timer length is the last entry × 1000 ms, and a
     * line's highlight point is its entry × 100 hundredths, e.g. 2.5 s gives 250.
     */
    ArrayList<Float> onepagetime;
    /**
     * True while tv is the visible running-text view, false while tv2 is. MyCount writes into that
     * view and swaps the two views when a panel ends.
     */
    boolean textview_finder;


    //ticks of the current page
    int pageTickIndex=0;
    /**
     * Number of lines each running-text panel holds, in panel order. MyCount adds them up to find
     * where the next flip falls; pageTickIndex is the panel currently shown.
     */
    ArrayList<Integer> pageTicks;
    /**
     * Length of the current page's timer in milliseconds. MyCount subtracts millisUntilFinished
     * from it to get the elapsed time.
     */
    long pageTimeMillis;

    boolean isPlaying=false;

    //instance of our application
    StoryApplication storyApp = new StoryApplication();

    /**
     * Set by MyCount.onFinish. If playPage runs while it is true, it starts the autoplay turn
     * chain instead of replaying the page. A new MyCount, a finished turn and visibleObjects all
     * clear it.
     */
    boolean countFinished=false;

    /**
     * Raw narration resource of the current page, resolved by name. getIdentifier returns 0 when
     * no resource of that name exists.
     */
    int resourceId;


    /**
     * Taken at construction from the StoryApplication created in the field initializer above,
     * before onCreate replaces storyApp with the application object.
     */
    private String languageNarrator = storyApp.narration;



    // timer driving the running text
    MyCount my;

    /**
     * First timing of the page in hundredths of a second, set next to each new timer.
     */
    int currentTiming=0;

    /**
     * Parallel lists for the current page, one entry per timing. MyCount draws first[i] in red as
     * the part already read and second[i] in blue as the rest of the line.
     */
    ArrayList<String> first;
    ArrayList<String> second;


    //Method for the next button which occurs after a page finishes playing
    Handler nextHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Moving forward from the last page (MaxPages − 1) opens the end screen and closes
            // this one; e.g. with MaxPages 12 that is page 11. Any other page animates to the next
            // one.
            if(pagenumber_id==res.getInteger(R.integer.MaxPages)-1)
            {
                startActivity(new Intent(bookcontent.this,endpage_screen.class));
                finish();
            }
            else
            {
                gonext();
            }
        }
    };

    //Method for the previous button which occurs when the previous action is called
    Handler prevHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Moving back from page 0 returns to the first screen and closes this one; any other
            // page curls back one page.
            if(pagenumber_id==0)
            {
                startActivity(new Intent(bookcontent.this,first_screen.class));
                finish();
            }
            else
            {
                goprevious();
            }
        }
    };

    /**
     * Started on its own thread by MyCount.onFinish, so the 3.5 s pause after the last line does
     * not block the UI thread. UI work is handed to finish_delay_handlerPrep, whose handler was
     * created on the main thread with the activity.
     */
    Runnable finish_delay_runnable = new Runnable() {
        @Override
        public void run()
        {
            try
            {
                Thread.sleep(3500);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            // Autoplay is checked after the wait, so switching it off during the pause stops the
            // turn. The callback call only posts a message to a handler.
            if (Autoplay_onff ) {
                storyApp.curlView.getmCallBack().invisibleObjects();
                finish_delay_handlerPrep.sendEmptyMessage(0);
            }

        }
    };

    private Handler finish_delay_handler = new Handler() {
        public void handleMessage(Message msg) {
            // Last step of the autoplay chain. It checks autoplay once more, clears the controls
            // and stops narration, then applies the same end-of-book rule as nextHandler.
            if (Autoplay_onff) {
                prepPageTurn();
                if (pagenumber_id == res.getInteger(R.integer.MaxPages) - 1) {
                    startActivity(new Intent(bookcontent.this, endpage_screen.class));
                    finish();
                } else {
                    gonext();
                }
            }
        }
    };

    private Handler finish_delay_handlerPrep = new Handler() {
        // Hides the controls on the main thread, then queues finish_delay_handler, so the turn
        // runs as a later message after this hide.
        public void handleMessage(Message msg) {
            //hide all controls before the page turn
            backward_bottom.setVisibility(View.INVISIBLE);
            forward_bottom.setVisibility(View.INVISIBLE);
            backward.setVisibility(View.INVISIBLE);
            forward.setVisibility(View.INVISIBLE);
            text_imgbackground.setVisibility(View.INVISIBLE);
            tv.setText("");
            tv2.setText("");
            viewflip_runningtext.setVisibility(View.INVISIBLE);
            vf.setVisibility(View.INVISIBLE);
            up.setVisibility(View.INVISIBLE);
            down.setVisibility(View.INVISIBLE);
            finish_delay_handler.sendEmptyMessage(0);
        }
    };

    /**
     * Registered on the curl view in onCreate. invisibleObjects and visibleObjects only post to
     * the handlers below, so the view changes run on the main thread whichever thread calls them.
     */
    CurlView.Callback pagecallback = new CurlView.Callback() {
        public Handler invisibleObjects = new Handler() {
            public void handleMessage(Message msg) {
                backward_bottom.setVisibility(View.INVISIBLE);
                forward_bottom.setVisibility(View.INVISIBLE);
                backward.setVisibility(View.INVISIBLE);
                forward.setVisibility(View.INVISIBLE);
                text_imgbackground.setVisibility(View.INVISIBLE);
                text_imgbackground.postInvalidate();
                tv.setText("");
                tv2.setText("");
                viewflip_runningtext.setVisibility(View.INVISIBLE);
                vf.setVisibility(View.INVISIBLE);
                up.setVisibility(View.INVISIBLE);
                down.setVisibility(View.INVISIBLE);
                // Besides hiding the controls, this stops narration and cancels the timer, so a
                // page being turned neither speaks nor goes on highlighting lines.
                Background_audio.stop_narration();
                if (my != null) {
                    my.cancel();
                }
            }
        };
        public Handler visibleObjects = new Handler() {
            public void handleMessage(Message msg) {
                backward_bottom.setVisibility(View.VISIBLE);
                forward_bottom.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                forward.setVisibility(View.VISIBLE);
                text_imgbackground.setVisibility(View.VISIBLE);
                viewflip_runningtext.setVisibility(View.VISIBLE);
                vf.setVisibility(View.VISIBLE);
                up.setVisibility(View.VISIBLE);
                down.setVisibility(View.VISIBLE);


                // Cleared before playPage so that a timer that already finished does not make
                // playPage turn the page instead of replaying it.
                countFinished = false;
                //restart playback of the current page
                playPage();
            }
        };



        @Override
        public void invisibleObjects() {
            invisibleObjects.sendEmptyMessage(0);
        }
        @Override
        public void visibleObjects() {
            visibleObjects.sendEmptyMessage(0);
        }
        @Override
        public void onPageTurnFinished() {
            // Records the page now settled on, which onWindowFocusChanged compares with
            // pagenumber_id. pageTickIndex must be 0 and pageTicks loaded before any new MyCount,
            // because its field initializer reads pageTicks.get(pageTickIndex).
            currentPage = pagenumber_id;
            pageTickIndex=0;
            pageTicks= Bookxml_parse.getOnePageTicks(allstory, pagenumber_id);
            if (Narration_onoff) {


                // Looks up the clip by name: package, raw type, narrator prefix, then the page
                // index, e.g. page 3 appends 3.
                resourceId=con.getResources().getIdentifier(con.getPackageName() + ":raw/" + languageNarrator + pagenumber_id, null, null);


                //only play while the window is unlocked
                if(storyApp.unlocked){
                    // unlocked is set true when focus is gained and false when it is lost, in
                    // onWindowFocusChanged.
                    Background_audio.start_narration(con,resourceId
                    );
                }


                // The running-text timer takes the timings and lines of the page turned to.
                onepagetime = Bookxml_parse.getOnePageTime(alltiming, pagenumber_id);
                // "fir" and "sec" are the keys under which getOnePageStory returns the two
                // parallel line lists.
                HashMap<String, ArrayList<String>> story_divide_text = Bookxml_parse.getOnePageStory(allstory, pagenumber_id);
                first = story_divide_text.get("fir");
                second = story_divide_text.get("sec");
                // Timer length is the page's last timing, e.g. 12.4 s gives 12400 ms.
                pageTimeMillis = (long) (onepagetime.get(onepagetime.size() - 1) * 1000);
                // Here the timer starts only with text on and window focus; otherwise the running
                // text is cleared and hidden.
                if(Text_onoff && bookcontent.this.hasWindowFocus())
                {
                    if(bookcontent.this.hasWindowFocus()) {
                        viewflip_runningtext.setVisibility(View.VISIBLE);

                        // Ticks every 10 ms, so a line's highlight lands within about one
                        // hundredth of a second of its timing.
                        my = new MyCount(pageTimeMillis, 10);
                        // For example, a first timing of 0.35 s gives 35.
                        currentTiming =(int)(onepagetime.get(0)*100);

                        my.start();
                    }
                }
                else
                {
                    tv.setText("");
                    tv2.setText("");
                    viewflip_runningtext.setVisibility(View.INVISIBLE);
                }
                // With narration on, the bottom-bar buttons take the place of the navigation-bar
                // ones.
                backward_bottom.setVisibility(View.VISIBLE);
                forward_bottom.setVisibility(View.VISIBLE);
                backward.setVisibility(View.INVISIBLE);
                forward.setVisibility(View.INVISIBLE);

            }
            else {
                backward_bottom.setVisibility(View.INVISIBLE);
                forward_bottom.setVisibility(View.INVISIBLE);
                backward.setVisibility(View.VISIBLE);
                forward.setVisibility(View.VISIBLE);
            }
            // Background sound follows the stored setting, not the Background_onoff copy.
            if(storyApp.isIdentifier_bkaudio())
            {
                Background_audio.start_backgr_sound(con, storyApp);

            }

            if (Text_onoff) {

                text_imgbackground.setVisibility(View.VISIBLE);

            }

            vf.setVisibility(View.VISIBLE);


            // Up and down page through static text, so they are shown only with narration off and
            // text on.
            if (!Narration_onoff && Text_onoff) {
                up.setVisibility(View.VISIBLE);
                down.setVisibility(View.VISIBLE);
            }


            //if countFinished were left true, playPage() would turn the page instead of playing it
            countFinished=false;


        }
    };
    private Handler jumpToPage=new Handler(){
        public void handleMessage(Message msg){
            // Posted after prepPageTurn, so the controls are already hidden. It clears the curl
            // view's animate flag, which gonext and goprevious check, then moves it straight from
            // currentPage to pagenumber_id.
            storyApp.curlView.setmAnimate(false);
            storyApp.curlView.jumpToPage(currentPage, pagenumber_id);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookcontent);


        // Replaces the StoryApplication made in the field initializer with the application object,
        // so settings, page index and the curl view are shared with other screens.
        storyApp = (StoryApplication) this.getApplicationContext();

        Text_onoff = storyApp.isIdentifier_text();
        Autoplay_onff = storyApp.isIdentifier_autoplay();
        Narration_onoff = storyApp.isIdentifier_narrator();
        Background_onoff = storyApp.isIdentifier_bkaudio();

        // Resumes at the page that onPause saved.
        pagenumber_id=storyApp.getTemp_pagenum();

        // The curl view is stored on the application and given this activity and the callback
        // before it is prepared and set to the saved page.
        storyApp.curlView = (CurlView)findViewById(R.id.curl);
        storyApp.curlView.bookContent=this;

        storyApp.curlView.setmCallBack(pagecallback);
        storyApp.curlView.fullBitmapPrep(pagenumber_id);
        CurlView.firstPage=pagenumber_id;
        storyApp.curlView.setCurrentIndex(pagenumber_id); //index starting from 0

        res = getResources();

        in = new Intent(this, story_info.class);

        Configuration config = res.getConfiguration();
        // Masks out the size class, e.g. a large screen gives 25 and a small or normal one gives
        // 20.
        switch (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                fontSize=25;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                fontSize=30;
                break;
            default:
                fontSize=20;
                break;
        }

        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        con = this;

        if(res.getInteger(R.integer.adsOn)>0)
        {
            AdWhirlLayout adWhirlLayout = (AdWhirlLayout) findViewById(R.id.ad);
            adWhirlLayout.setAdWhirlInterface(this);
        }

        layout_right_left = (RelativeLayout) findViewById(R.id.layout_left_right_img);

        // Only the width is used here, halved by the pageflip methods.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;

        vf = (ViewFlipper) findViewById(R.id.textviewflip_narratoroff);

        up = (ImageButton) findViewById(R.id.but_up);

        down = (ImageButton) findViewById(R.id.but_down);


        Threadrunning_identifier = true;



        //page index past the last page: go to the end screen
        if (pagenumber_id > res.getInteger(R.integer.MaxPages) - 1) {
            // finish() does not end onCreate, so the views below are still set up.
            startActivity(new Intent(this, endpage_screen.class));
            finish();

        }

        con = this;

        tv = (TextView) findViewById(R.id.runnig_story_text);
        tv2 = (TextView) findViewById(R.id.runnig_story_text2);
        tv.setTextSize(fontSize);
        tv2.setTextSize(fontSize);

        viewflip_runningtext = (ViewFlipper) findViewById(R.id.textviewflip);
        viewflip_runningtext.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_in));

        viewflip_runningtext.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_out));

        text_imgbackground = (ImageView) findViewById(R.id.img_tv_border);

        ImageButton story_option = (ImageButton) findViewById(R.id.story_info);
        story_option.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Cancels the running-text timer before leaving so it stops updating views of a
                // covered window, and passes the page to the info screen.
                Threadrunning_identifier = false;
                if (my != null) {
                    my.cancel();
                }

                story_info.temp_pagenum = pagenumber_id;

                startActivity(new Intent(bookcontent.this, story_info.class));
            }
        });

        // Loaded before any playback so the callback and playPage find the page data.
        Bookxml_parse bk = new Bookxml_parse(this);
        alltiming = bk.getAllTime();
        allstory = bk.getAllStory();

        //navigation bar back button
        backward = (ImageButton) findViewById(R.id.but_back);
        backward.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Each nav button first clears the page and stops narration, then posts the move;
                // the handler chooses between a turn and leaving the book at either end.
                prepPageTurn();
                prevHandler.sendEmptyMessage(0);
            }

        });

        //backward button handling for bottom black bar when narration is on
        backward_bottom = (ImageButton) findViewById(R.id.but_back_bottom);
        backward_bottom.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                prepPageTurn();
                prevHandler.sendEmptyMessage(0);
            }

        });

        //next button in navigation bar
        forward = (ImageButton) findViewById(R.id.but_forward);
        forward.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                prepPageTurn();
                nextHandler.sendEmptyMessage(0);
            }

        });

        //forward button handling for bottom black bar when narration is on
        forward_bottom = (ImageButton) findViewById(R.id.but_forward_bottom);
        forward_bottom.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                prepPageTurn();
                nextHandler.sendEmptyMessage(0);
            }

        });

        // Initial layout: narration uses the bottom-bar buttons; without it the navigation-bar
        // buttons show and the running text starts empty.
        if (Narration_onoff) {
            backward_bottom.setVisibility(View.VISIBLE);
            forward_bottom.setVisibility(View.VISIBLE);
            backward.setVisibility(View.INVISIBLE);
            forward.setVisibility(View.INVISIBLE);
        } else {
            backward_bottom.setVisibility(View.INVISIBLE);
            forward_bottom.setVisibility(View.INVISIBLE);
            backward.setVisibility(View.VISIBLE);
            forward.setVisibility(View.VISIBLE);
            tv.setText("");
            tv2.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared on resume; onWindowFocusChanged restarts playback only while this is false.
        storyApp.pausing = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts an analytics session and logs a reading event; onStop ends the session.
        FlurryAgent.onStartSession(this, bookcontent.this.res.getString(R.string.flurry_id));
        FlurryAgent.onEvent("BOOK READING");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if(storyApp.isIdentifier_bkaudio()){
            Background_audio.start_backgr_sound(con, storyApp);

        }
        // playPage acts only when the window has focus; otherwise playback waits for
        // onWindowFocusChanged.
        playPage();

    }


    @Override
    public void onPause() {

        super.onPause();

        // Marks the pause so that a focus gain before onResume does not restart playback.
        storyApp.pausing = true;

        Background_audio.stop_narration();
        if (my != null) {
            my.cancel();
        }
        Threadrunning_identifier = false;

        Background_audio.stop_backgr_sound(storyApp);
        Background_audio.releaseMPS();
        // Saves the page so that onCreate resumes on it.
        storyApp.setTemp_pagenum(pagenumber_id);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onTick and onFinish do not run against a destroyed activity.
        if (my != null) {
            my.cancel();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // No menu is shown: preparing one stops the timer and opens the story info screen instead,
        // and true is returned.
        Threadrunning_identifier = false;
        if (my != null) {
            my.cancel();
        }
        story_info.temp_pagenum = pagenumber_id;
        startActivity(new Intent(bookcontent.this, story_info.class));
        return true;
    }

    /**
     * Clears every control and the running text and stops narration. It is called before each
     * button turn, each autoplay turn and each jump.
     */
    private void prepPageTurn() {
        backward_bottom.setVisibility(View.INVISIBLE);
        forward_bottom.setVisibility(View.INVISIBLE);
        backward.setVisibility(View.INVISIBLE);
        forward.setVisibility(View.INVISIBLE);

        text_imgbackground.setVisibility(View.INVISIBLE);
        text_imgbackground.postInvalidate();
        tv.setText("");
        tv2.setText("");
        viewflip_runningtext.setVisibility(View.INVISIBLE);
        vf.setVisibility(View.INVISIBLE);
        up.setVisibility(View.INVISIBLE);
        down.setVisibility(View.INVISIBLE);


        Background_audio.stop_narration();
    }

    //Method called when forward button pressed
    public void gonext() {
        //if not currently animating, go to the next page
        if (!storyApp.curlView.ismAnimate()) {
            // A press during a running animation is ignored, so taps cannot stack turns.
            storyApp.curlView.forceAnimate(CURL_RIGHT);
        }
    }

    //Method called when back button pressed
    public void goprevious() {
        //if not currently animating, go to the previous page
        if (!storyApp.curlView.ismAnimate()) {
            storyApp.curlView.forceAnimate(CURL_LEFT);
        }
    }

    //Method that is called when moving forward a page
    public void pageflip_forward() {
        // Resets panel tracking for pagenumber_id, then builds a button showing the right-hand
        // picture of currentPage, e.g. currentPage 4 gives drawable android_4_r.
        pageTickIndex=0;
        pageTicks= Bookxml_parse.getOnePageTicks(allstory,pagenumber_id);
        int page_resource = getResources().getIdentifier(
                con.getPackageName() + ":drawable/"
                        + "android_"+currentPage+"_r", null, null);
        ImageButton img1 = new ImageButton(con);
        img1.setBackgroundResource(page_resource);

        RelativeLayout.LayoutParams linear1layout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        // Half the screen width, aligned to the right edge.
        linear1layout.width = width / 2;
        linear1layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    //Method that is called when moving backward a page
    public void pageflip_backward() {
        // Same as pageflip_forward but with the left-hand picture, e.g. android_4_l, aligned to
        // the left edge.
        pageTickIndex=0;
        pageTicks= Bookxml_parse.getOnePageTicks(allstory, pagenumber_id);
        int page_resource = getResources().getIdentifier(
                con.getPackageName() + ":drawable/"
                        + "android_"+currentPage+"_l", null, null);
        ImageButton img1 = new ImageButton(con);
        img1.setBackgroundResource(page_resource);

        RelativeLayout.LayoutParams linear1layout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        linear1layout.width = width / 2;
        linear1layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

    }

    /****
     * Method that handles audio playback and text slider
     ****/
    public void playPage() {
        //Allowed to play the page
        if (bookcontent.this.hasWindowFocus()) {

            // Every replay starts from the first running-text view and the first panel.
            viewflip_runningtext.setDisplayedChild(0);
            pageTickIndex=0;

            //if the count already finished, move on to the next page
            if (countFinished) {
                // A timer that already ran to the end means the page was heard, so the autoplay
                // chain is started instead of a replay.
                finish_delay_handlerPrep.sendEmptyMessage(0);
                storyApp.curlView.setmAnimate(true);
                countFinished = false;
            }
            else {

                // Parsed again so each replay starts from fresh per-page lists.
                Bookxml_parse bk = new Bookxml_parse(this);
                alltiming = bk.getAllTime();
                allstory = bk.getAllStory();

                if (!Narration_onoff) {
                    backward_bottom.setVisibility(View.INVISIBLE);
                    forward_bottom.setVisibility(View.INVISIBLE);
                    backward.setVisibility(View.VISIBLE);
                    forward.setVisibility(View.VISIBLE);

                    text_imgbackground.setVisibility(View.VISIBLE);

                    tv.setText("");
                    tv2.setText("");

                    // Old tokens are removed first so a replay does not append a second copy.
                    vf.removeAllViews();
                    ArrayList<String> onepage_tokens = Bookxml_parse
                            .getOneFullPageStory(allstory, pagenumber_id);
                    String tenwords = "";
                    // tenwords is reset on each pass, so each flipper child holds one token, e.g.
                    // tokens [a, b] give two views, "a " and "b ".
                    for (int k = 0; k < onepage_tokens.size(); k++) {
                        tenwords = tenwords + onepage_tokens.get(k) + " ";
                        TextView txtv = new TextView(this);
                        txtv.setTextSize(fontSize);
                        txtv.setText(Html.fromHtml("<b><font color=#0000FF>" + tenwords
                                + "</font></b>"));
                        tenwords="";
                        vf.addView(txtv);
                    }

                    if (Text_onoff) {

                        up.setVisibility(View.VISIBLE);
                        up.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {

                                // Stops at the first child; stepping back uses the reverse slide
                                // animations.
                                if (vf.getDisplayedChild() > 0) {
                                    vf.setInAnimation(AnimationUtils
                                            .loadAnimation(con,
                                                    R.anim.reverse_slidein));

                                    vf.setOutAnimation(AnimationUtils
                                            .loadAnimation(con,
                                                    R.anim.reverse_slideout));

                                    vf.showPrevious();
                                }

                            }
                        });

                        down.setVisibility(View.VISIBLE);
                        down.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {

                                // Stops at the last child, so down never wraps around to the
                                // start.
                                if (vf.getDisplayedChild() != vf.getChildCount() - 1) {

                                    vf.setInAnimation(AnimationUtils
                                            .loadAnimation(con, R.anim.slide_in));

                                    vf.setOutAnimation(AnimationUtils
                                            .loadAnimation(con,
                                                    R.anim.slide_out));

                                    vf.showNext();
                                }
                            }
                        });

                    } else {
                        up.setVisibility(View.INVISIBLE);
                        down.setVisibility(View.INVISIBLE);

                    }

                } else {
                    onepagetime = Bookxml_parse.getOnePageTime(alltiming,
                            pagenumber_id);
                    // pageTicks is loaded here, and pageTickIndex was reset above, before the new
                    // MyCount reads them.
                    pageTicks= Bookxml_parse.getOnePageTicks(allstory,pagenumber_id);
                    HashMap<String, ArrayList<String>> story_divide_text = Bookxml_parse
                            .getOnePageStory(allstory, pagenumber_id);

                    first = story_divide_text.get("fir");
                    second = story_divide_text.get("sec");


                    // The last timing marks the end of the page, e.g. 12.4 s gives 12400 ms.
                    Float lastTime =onepagetime.get(onepagetime.size() - 1);
                    pageTimeMillis = (long) (lastTime * 1000);

                    // Resolved by name as narrator prefix plus page index; getIdentifier gives 0
                    // when the clip is absent.
                    resourceId=getResources().getIdentifier(con.getPackageName() + ":raw/" + languageNarrator + pagenumber_id, null, null);

                    // Any earlier timer is cancelled first so two timers never update the same
                    // text views. The timer runs with the text off too, as it ends the page.
                    if(my!=null){
                        my.cancel();
                    }
                    my = new MyCount(pageTimeMillis, 10);
                    currentTiming =(int)(onepagetime.get(0)*100);

                    my.start();
                    // Text visibility only affects the views; the timer has already started either
                    // way.
                    if (Text_onoff) {

                        viewflip_runningtext.setVisibility(View.VISIBLE);
                        text_imgbackground.setVisibility(View.VISIBLE);
                    }
                    else {
                        tv.setText("");
                        tv2.setText("");
                        text_imgbackground.setVisibility(View.INVISIBLE);
                        viewflip_runningtext.setVisibility(View.INVISIBLE);
                    }
                    // Narration starts only while the window holds focus.
                    if(storyApp.unlocked){
                        Background_audio.start_narration(this,resourceId);
                    }
                    // Narration mode shows only the running text, so the static-text flipper is
                    // emptied and its buttons are hidden.
                    vf.removeAllViews();
                    up.setVisibility(View.INVISIBLE);
                    down.setVisibility(View.INVISIBLE);


                    backward_bottom.setVisibility(View.VISIBLE);
                    forward_bottom.setVisibility(View.VISIBLE);
                    backward.setVisibility(View.INVISIBLE);
                    forward.setVisibility(View.INVISIBLE);

                }
            }
        }
    }//playPage()

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // On focus gained while not paused: settings are refreshed and the window is marked
        // unlocked. Then it either jumps, when pagenumber_id differs from the last settled page,
        // or replays the current page.
        if (hasFocus && !storyApp.pausing) {

            Text_onoff = storyApp.isIdentifier_text();
            Autoplay_onff = storyApp.isIdentifier_autoplay();
            Narration_onoff = storyApp.isIdentifier_narrator();
            Background_onoff = storyApp.isIdentifier_bkaudio();

            storyApp.unlocked=true;

            // Background sound follows the stored setting, as in onPageTurnFinished.
            if(storyApp.isIdentifier_bkaudio())
                Background_audio.start_backgr_sound(this, storyApp);


            //if not on same page, jump there directly, one page away too
            if(currentPage!=pagenumber_id){
                // Clears the old page before the jump message runs.
                prepPageTurn();
                jumpToPage.sendEmptyMessage(0);
            }
            else{
                playPage();

            }
        }

        else {
            //stop the narration
            Background_audio.stop_narration();

            //cancel the timer
            if (my != null) {
                // On focus loss (for example a dialog or another screen on top), narration and the
                // timer stop, and unlocked false keeps narration from starting until focus
                // returns.
                my.cancel();
            }
            storyApp.unlocked=false;


        }
    }

    /**
     * Required by the ad interface; nothing is done here.
     */
    @Override
    public void adWhirlGeneric() {
    }

    //timer class for the story text
    public class MyCount extends CountDownTimer {

        /**
         * Running total of pageTicks up to pageTickIndex: the 1-based line count at which the
         * visible panel ends. It is read when the timer is built, so pageTicks must be loaded and
         * pageTickIndex in range at that moment.
         */
        private Integer pageTick = pageTicks.get(pageTickIndex);

        /**
         * Index of the next line to highlight, shared by first, second and onepagetime.
         */
        int counter=0;
        //Start the counter timer
        public MyCount(long millisInFuture, long countDownInterval) {
            // Each new timer starts writing into tv and clears countFinished, so playPage will
            // replay rather than turn.
            super(millisInFuture, countDownInterval);

            //initialize textview finder  to true
            textview_finder = true;

            //initialize counter Finished to false
            countFinished = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Elapsed time in hundredths, e.g. 12400 ms with 9000 left gives 340.
            long hundredthsElapsed = (pageTimeMillis - millisUntilFinished) / 10;


            // The line's timing in hundredths, e.g. 3.4 s gives 340, which this tick reaches.
            long targetTick = (long) (onepagetime.get(counter) * 100);

            //if time has elapsed past point in ticks

            if (hundredthsElapsed >= targetTick) {
                //if next tick is not last in our list

                if (counter + 1 != pageTick) {

                    //textview1
                    if (textview_finder) {

                        //set text of first paragraph in the larger text view
                        //first inner highlights words we have passed, second are still blue and below
                       tv.setText(Html.fromHtml("<b><font color=#ff0000>" + first.get(counter) + "</font></b><b><font color=#0000FF>" + second.get(counter) + "</font></b>"));

                        // At most one line advances per tick, so lines whose timings fall between
                        // two ticks are caught up on the following ticks.
                        counter++;

                    }
                    //textview2
                    else {

                        // Same update as above, written to tv2 because it is the visible view.
                        tv2.setText(Html.fromHtml("<b><font color=#ff0000>" + first.get(counter) + "</font></b><b><font color=#0000FF>" + second.get(counter) + "</font></b>"));
                        counter++;

                    }

                }
                //next tick is last in our list, so animate
                else {

                    //from textview1 to textview2
                    if (textview_finder) {


                       tv.setText(Html.fromHtml("<b><font color=#ff0000>" + first.get(counter) + "</font></b><b><font color=#0000FF>" + second.get(counter) + "</font></b>"));
                        counter++;
                       // After the page's last line there is no next line, so the other view is
                       // neither filled nor shown.
                       if(counter<first.size()){

                        tv2.setText(Html.fromHtml("<b><font color=#ff0000>" + first.get(counter) + "</font></b><b><font color=#0000FF>" + second.get(counter) + "</font></b>"));
                        viewflip_runningtext.showNext();
                        textview_finder = false;}

                    }
                    //from textview2 to textview1
                    else {
                        // Mirror of the branch above, going from tv2 back to tv.
                        tv2.setText(Html.fromHtml("<b><font color=#ff0000>" + first.get(counter) + "</font></b><b><font color=#0000FF>" + second.get(counter) + "</font></b>"));
                        counter++;
                        if(counter<first.size()){
                        tv.setText(Html.fromHtml("<b><font color=#ff0000>" + first.get(counter) + "</font></b><b><font color=#0000FF>" + second.get(counter) + "</font></b>"));
                        viewflip_runningtext.showNext();
                        textview_finder = true;
                        }
                    }
                    //start moving and point to the second following index
                    pageTickIndex++;

                    // Past the last panel, pageTick keeps its last total.
                    if(pageTickIndex<pageTicks.size())
                        pageTick=pageTick+pageTicks.get(pageTickIndex);
                }
            }

        }//onTick


        //once the counter finishes, turn the page
        @Override
        public void onFinish() {

            // Tells playPage that the page was heard, then shows the last line fully red in the
            // visible view.
            countFinished = true;
            if (textview_finder) {
                tv.setText(Html.fromHtml("<b><font color=#FF0000>" + first.get(first.size() - 1) + "</font></b><b><font color=#FF0000>" + second.get(second.size() - 1) + "</font></b>"));

            } else {

                tv2.setText(Html.fromHtml("<b><font color=#FF0000>" + first.get(first.size() - 1) + "</font></b><b><font color=#FF0000>" + second.get(second.size() - 1) + "</font></b>"));

            }
            // The 3.5 s delay runs off the UI thread; the turn comes back through
            // finish_delay_handlerPrep only if autoplay is on.
            Thread t = new Thread(finish_delay_runnable);
            t.start();


        }
    }//class MyCount
}

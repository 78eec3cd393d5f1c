/*
 * Shows the help images in a swipeable Gallery, with a back button that closes the activity.
 * onCreate stores the screen's pixel width plus height in the static total, and the inner
 * ImageAdapter uses it to choose one of two fixed item sizes. onStart and onStop open and close a
 * Flurry session and log a HELP event.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

//class used to display x amount of help images 
public class help_screen extends Activity{
	/**
	 * Static field, set at the end of onCreate; the adapter builds its views during layout, which
	 * runs after onCreate.
	 */
	static int total;		
	Context con;
	private Resources res;
	
	//add or reduce the id of an image you want to display as a help screen
	Integer[] imageIDs = {
			R.drawable.android_help_1,
			R.drawable.android_help_2,
			R.drawable.android_help_3,
			R.drawable.android_help_4,
	};
	
	//setup
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_screen);	
	
        res = getResources();
		con = help_screen.this;
		Button Button_back = (Button) findViewById(R.id.back_but);
		Button_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {	
            	finish();
            }
		});
	
		Gallery gallery = (Gallery) findViewById(R.id.gallery1);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            }
        });
        
        DisplayMetrics dm = new DisplayMetrics(); 
	    getWindowManager().getDefaultDisplay().getMetrics(dm); 
	    int width = dm.widthPixels; 
	    int height = dm.heightPixels;
	    
	    // For example, a 480 by 320 display gives 800 and an 800 by 480 display gives 1280.
	    total = width + height;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
		FlurryAgent.onEvent("HELP");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}
	
	//adapter supplying the help images
	public class ImageAdapter extends BaseAdapter {
	    private Context context;
	    public int itemBackground; 

	    public ImageAdapter(Context c) {
	        context = c;
	        // Reads the first attribute of the Gallery1 styleable, falling back to 0 if it is not
	        // set, and recycles the TypedArray as the API requires.
	        TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
	        itemBackground = a.getResourceId(0, 0);
	        a.recycle();
	    }

	    public int getCount() {
	        return imageIDs.length;
	    }

	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }

	    /**
	     * Builds a new ImageView on each call and stretches the image with FIT_XY to fill the
	     * chosen item size.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ImageView imageView = new ImageView(context);

	        imageView.setImageResource(imageIDs[position]);
	        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        
	        // A total of 800 is at or under 900 and gets 480 by 320 items; a total of 1280 gets
	        // 800 by 480.
	        if (total <= 900)
				imageView.setLayoutParams(new Gallery.LayoutParams(480, 320));
			else
				imageView.setLayoutParams(new Gallery.LayoutParams(800, 480));
	        
	        return imageView;
	    }
	}
}

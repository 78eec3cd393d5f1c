/*
 * Shows a finish dialog without a title bar, displaying the elapsed time passed in by the caller.
 * The close button ends the caller's activity, and the try-again button starts a fresh game_flip
 * activity and ends the current one.
 */
package com.syveren.library;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class custom_dialouge_gamefinished extends Dialog implements android.view.View.OnClickListener 
{

	game_flip act;
	ImageButton close_button;
	ImageButton tryagain_button;
	TextView tv;
	Context con;

	public custom_dialouge_gamefinished(game_flip activity,Context context,long timing) 
	{
		super(context);
		this.act = activity;		
		con=context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_finish);
		close_button=(ImageButton) findViewById(R.id.but_close_gamefinished);
		tryagain_button=(ImageButton) findViewById(R.id.game_tryagain);
		close_button.setOnClickListener(this);
		tryagain_button.setOnClickListener(this);
		tv=(TextView) findViewById(R.id.Timing);
	    
		// timing is split as seconds: 125 gives min 2 and sec 5, shown as 02:05 after the timing
		// label.
		long min=timing/60;
		long sec=timing%60;
		
		Resources res = context.getResources();
		tv.setText(res.getString(R.string.timing)+":"+String.format("%02d:%02d", min,sec));
		
	}

	public void onClick(View v) 
	{
  		if(v==close_button)
		{
         	dismiss();
         	act.finish();
		}
	
		else if(v==tryagain_button)
		{
			dismiss();
			// Starting a new game_flip before finishing act replaces the current activity with a
			// fresh instance.
			act.startActivity(new Intent(con,game_flip.class));
			act.finish();
		}
		
	}

}

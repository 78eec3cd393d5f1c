/*
 * A dialog with no title bar that shows the game help layout; it listens to its own OK button and
 * closes when that button is clicked.
 */
package com.syveren.library;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * The match game's help dialog; its OK button closes it.
 */
public class customalert_dialouge extends Dialog implements View.OnClickListener {

	public customalert_dialouge(Context context) {
		super(context);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_help_custom);
		findViewById(R.id.OkButton).setOnClickListener(this);
	}

	public void onClick(View v) {
		dismiss();
	}
}

/*
 * Shows the credits as a dimmed overlay activity whose text comes from the attributes of the first
 * description element in the raw credits XML. A tap on the outer layout or the close button
 * finishes it, while the inner layout's empty listener takes taps on the content so they don't
 * close it. Attribute values are joined one per line with a fixed studio line, then rendered as
 * HTML. A FlurryAgent session spans onStart to onStop.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Credits extends Activity {
	
	static boolean credits_bkaudio;
	static boolean credits_autoplay;
	static boolean credits_narrator;
	static boolean credits_text;
	static int credits_pagenum;
	ImageButton close;
	Resources res;

	TextView tv;
	ArrayList<String> xmlcon = new ArrayList<String>();

	int titleInt = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credits);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.7F;
		getWindow().setAttributes(lp);
		RelativeLayout lv = (RelativeLayout) findViewById(R.id.credits_layout);

		lv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});

		RelativeLayout nlv = (RelativeLayout) findViewById(R.id.credits_nested_layout);
		nlv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}

		});
		close = (ImageButton) findViewById(R.id.imageView2);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});
		tv = (TextView) findViewById(R.id.textView1);
		tv.setText("");
		// Link movement makes the anchor in the inserted studio line respond to taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		res = getResources();
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputStream in = getResources().openRawResource(R.raw.credits_file);
			Document doc = db.parse(in);
			in.close();
			NodeList nl = doc.getElementsByTagName("description");
			// With no description element, item(0) is null, the exception lands in the catch, and
			// the credits text stays empty.
			NamedNodeMap attr = nl.item(0).getAttributes();
			for (int j = 0; j < attr.getLength(); j++) {
				Node n2 = attr.item(j);

				if (n2.getNodeName().equalsIgnoreCase("title")) {
					// titleInt defaults to 0, so without a title attribute the studio line goes
					// before the first value.
					titleInt = j;
				}

				xmlcon.add(n2.getNodeValue());
			}
		} catch (Exception e) {
			System.out.println(e);
		}

		String text = "";

		for (int i = 0; i < xmlcon.size(); i++) {
			if (i == titleInt) {
				text += "\n<b><a href=\"http://www.taleworks.example\">SyveRen</a></b> are a product of <b>Maple Lantern Studio, LLC</b>"+"\n\n";
			}
			String xmltext = xmlcon.get(i);
			text += xmltext + "\n";
		}
		
		// After ~ the rest of each line turns bold, since every line break closes the bold tag:
		// "Art~Name" plus its line break becomes "Art <b>Name</b><br />".
		text = text.replaceAll("~", " <b>");
		text = text.replaceAll("\n", "</b><br />");
		tv.setText(Html.fromHtml(text));
		}

	@Override
	protected void onStart() {
		super.onStart();
		// res is set in onCreate, which runs before onStart.
		FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
		FlurryAgent.onEvent("CREDITS");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

}

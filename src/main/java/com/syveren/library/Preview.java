/*
 * Fills a book preview screen from one of eleven raw XML documents and offers a button that opens
 * a store page. The integer extra more_app_click chooses the document. onCreate parses it,
 * collects the attribute values of every description element under each preview element into one
 * list, and shows fixed positions of that list in four text views, along with a matching large
 * icon. Any exception during parsing or while reading the list is caught and ignored, so the views
 * keep whatever they already hold. Flurry sessions open in onStart and close in onStop.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Preview extends Activity{

	/**
	 * Filled from list positions 0, 2, 3 and 4 of the parsed attribute values, in that order.
	 */
	TextView heading,author,illustrator,content;
	ImageButton heding_img;
	ImageButton back;
	ImageButton buy_now;
	/**
	 * Assigned from list position 5 only when the chosen branch reaches its last line; it stays
	 * null otherwise.
	 */
	String redirect_url;
	Resources res;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.preview);
		
		
		res = this.getResources();
		heading = (TextView) findViewById(R.id.preview_tv_heading);
		author = (TextView) findViewById(R.id.preview_tv_author);
		illustrator = (TextView) findViewById(R.id.preview_tv_illustrator);
		content = (TextView) findViewById(R.id.preview_tv_content);
		buy_now = (ImageButton) findViewById(R.id.preview_img_buy);
		
		// One typeface loaded from the assets folder is shared by all four text views.
		Typeface arial_round = Typeface.createFromAsset(getAssets(), "fonts/Arial_Rounded_MT_Bold.ttf");
		heading.setTypeface(arial_round);
		author.setTypeface(arial_round);
		illustrator.setTypeface(arial_round);
		content.setTypeface(arial_round);
		
		heding_img = (ImageButton) findViewById(R.id.preview_img_head);
		back = (ImageButton) findViewById(R.id.preview_img_back);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		
		// A missing extra defaults to 1, the first preview; a value outside 1 to 11 matches no
		// branch, so the text views keep their layout contents and the icon is not set.
		int preview_finder = getIntent().getIntExtra("more_app_click", 1);
		
		
		// The try covers parsing and every list read; an exception stops the branch where it
		// happens and is ignored, and onCreate still goes on to set up the buy button below.
		try{
			
			// One parser serves whichever branch runs; the eleven branches repeat the same walk
			// and differ only in the raw document and the icon drawable.
			DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder(); 
			if(preview_finder ==1 )
			{
				Document doc = db.parse(this.getResources().openRawResource(R.raw.preview_one_english));
			
			// Preview elements are visited in document order, and getElementsByTagName on each
			// finds description elements at any depth below it, not only direct children.
			NodeList nl = doc.getElementsByTagName("preview");
			ArrayList<String> xmlcon = new ArrayList<String>();
			
			for (int i = 0; i < nl.getLength(); i++) 
			{
					
				Element entry = (Element) nl.item(i);       
				
				NodeList title = entry.getElementsByTagName("description");
				for (int k = 0; k < title.getLength(); k++) {
	                //Refer to each title and list its attributes
	                Node aNode = title.item(k);
	                NamedNodeMap attributes = aNode.getAttributes();
	                // Values are appended in the order the attribute map lists them. Example: a
	                // single description with six attributes fills positions 0 to 5 from that one
	                // element.
	                for(int j=0 ; j<attributes.getLength() ; j++)
	                {
	                	Node attribute = attributes.item(j);
	                	System.out.println("Node Value" +attribute.getNodeValue());
	             		xmlcon.add(attribute.getNodeValue());
	             	}
	                
	            }

			}
			// Position 1 is never shown. With only five values, the four texts and the icon are
			// set and get(5) throws, so only redirect_url is skipped; with four, get(4) throws and
			// content and the icon stay unset.
			heading.setText(xmlcon.get(0));
			author.setText(xmlcon.get(2));
			illustrator.setText(xmlcon.get(3));
			content.setText(xmlcon.get(4));
			// The icon goes in as the button's background, not its image source.
			heding_img.setBackgroundResource(R.drawable.preview_one_big_icon);
			redirect_url = xmlcon.get(5);
			}
			else if(preview_finder ==2 )
			{
				// Value 2 parses the second document; the list and loop variables are declared
				// inside the branch, so nothing carries over from another preview.
				Document doc = db.parse(this.getResources().openRawResource(R.raw.preview_two_english));
			
			NodeList nl = doc.getElementsByTagName("preview");
			ArrayList<String> xmlcon = new ArrayList<String>();
			
			for (int i = 0; i < nl.getLength(); i++) 
			{
					
				Element entry = (Element) nl.item(i);       
				
				NodeList title = entry.getElementsByTagName("description");
				for (int k = 0; k < title.getLength(); k++) {
	                //Refer to each title and list its attributes
	                Node aNode = title.item(k);
	                NamedNodeMap attributes = aNode.getAttributes();
	                for(int j=0 ; j<attributes.getLength() ; j++)
	                {
	                	Node attribute = attributes.item(j);
	                	// Each value is also printed to standard output, which Android sends to
	                	// the log.
	                	System.out.println("Node Value" +attribute.getNodeValue());
	             		xmlcon.add(attribute.getNodeValue());
	             	}
	                
	            }

				}
			heading.setText(xmlcon.get(0));
			author.setText(xmlcon.get(2));
			illustrator.setText(xmlcon.get(3));
			content.setText(xmlcon.get(4));
			// Only this drawable and the parsed document differ from the first branch; the list
			// positions used are the same.
			heding_img.setBackgroundResource(R.drawable.preview_two_big_icon);
			redirect_url = xmlcon.get(5);
			}
			else if(preview_finder ==3 )
			{
				// Value 3 runs the same walk on the third document, starting from an empty list.
				Document doc = db.parse(this.getResources().openRawResource(R.raw.preview_three_english));
			
			NodeList nl = doc.getElementsByTagName("preview");
			ArrayList<String> xmlcon = new ArrayList<String>();
			
			for (int i = 0; i < nl.getLength(); i++) 
			{
					
				Element entry = (Element) nl.item(i);       
				
				NodeList title = entry.getElementsByTagName("description");
				for (int k = 0; k < title.getLength(); k++) {
	                //Refer to each title and list its attributes
	                Node aNode = title.item(k);
	                NamedNodeMap attributes = aNode.getAttributes();
	                for(int j=0 ; j<attributes.getLength() ; j++)
	                {
	                	Node attribute = attributes.item(j);
	                	System.out.println("Node Value" +attribute.getNodeValue());
	             		xmlcon.add(attribute.getNodeValue());
	             	}
	                
	            }

				}
			heading.setText(xmlcon.get(0));
			author.setText(xmlcon.get(2));
			illustrator.setText(xmlcon.get(3));
			content.setText(xmlcon.get(4));
			// The third preview's icon; it is set only if positions 0 to 4 all exist.
			heding_img.setBackgroundResource(R.drawable.preview_three_big_icon);
			redirect_url = xmlcon.get(5);
			}
			else if(preview_finder ==4 )
			{
				// Value 4 runs the same walk on the fourth document.
				Document doc = db.parse(this.getResources().openRawResource(R.raw.preview_four_english));
			
			NodeList nl = doc.getElementsByTagName("preview");
			ArrayList<String> xmlcon = new ArrayList<String>();
			
			for (int i = 0; i < nl.getLength(); i++) 
			{
					
				Element entry = (Element) nl.item(i);       
				
				NodeList title = entry.getElementsByTagName("description");
				for (int k = 0; k < title.getLength(); k++) {
	                //Refer to each title and list its attributes
	                Node aNode = title.item(k);
	                NamedNodeMap attributes = aNode.getAttributes();
	                for(int j=0 ; j<attributes.getLength() ; j++)
	                {
	                	Node attribute = attributes.item(j);
	                	System.out.println("Node Value" +attribute.getNodeValue());
	             		xmlcon.add(attribute.getNodeValue());
	             	}
	                
	            }

				}
			heading.setText(xmlcon.get(0));
			author.setText(xmlcon.get(2));
			illustrator.setText(xmlcon.get(3));
			content.setText(xmlcon.get(4));
			heding_img.setBackgroundResource(R.drawable.preview_four_big_icon);
			redirect_url = xmlcon.get(5);
			}
			else if(preview_finder ==5 )
			{
				// Value 5 runs the same walk on the fifth document.
				Document doc = db.parse(this.getResources().openRawResource(R.raw.preview_five_english));
			
			NodeList nl = doc.getElementsByTagName("preview");
			ArrayList<String> xmlcon = new ArrayList<String>();
			
			for (int i = 0; i < nl.getLength(); i++) 
			{
					
				Element entry = (Element) nl.item(i);       
				
				NodeList title = entry.getElementsByTagName("description");
				for (int k = 0; k < title.getLength(); k++) {
	                //Refer to each title and list its attributes
	                Node aNode = title.item(k);
	                NamedNodeMap attributes = aNode.getAttributes();
	                for(int j=0 ; j<attributes.getLength() ; j++)
	                {
	                	Node attribute = attributes.item(j);
	                	System.out.println("Node Value" +attribute.getNodeValue());
	             		xmlcon.add(attribute.getNodeValue());
	             	}
	                
	            }

				}
			heading.setText(xmlcon.get(0));
			author.setText(xmlcon.get(2));
			illustrator.setText(xmlcon.get(3));
			content.setText(xmlcon.get(4));
			heding_img.setBackgroundResource(R.drawable.preview_five_big_icon);
			redirect_url = xmlcon.get(5);
			}
			else if(preview_finder ==6 )
			{
				// Value 6 runs the same walk on the sixth document.
				Document doc = db.parse(this.getResources().openRawResource(R.raw.preview_six_english));
			
			NodeList nl = doc.getElementsByTagName("preview");
			ArrayList<String> xmlcon = new ArrayList<String>();
			
			for (int i = 0; i < nl.getLength(); i++) 
			{
					
				Element entry = (Element) nl.item(i);       
				
				NodeList title = entry.getElementsByTagName("description");
				for (int k = 0; k < title.getLength(); k++) {
	                //Refer to each title and list its attributes
	                Node aNode = title.item(k);
	                NamedNodeMap attributes = aNode.getAttributes();
	                for(int j=0 ; j<attributes.getLength() ; j++)
	                {
	                	Node attribute = attributes.item(j);
	                	System.out.println("Node Value" +attribute.getNodeValue());
	             		xmlcon.add(attribute.getNodeValue());
	             	}
	                
	            }

				}
			heading.setText(xmlcon.get(0));
			author.setText(xmlcon.get(2));
			illustrator.setText(xmlcon.get(3));
			content.setText(xmlcon.get(4));
			heding_img.setBackgroundResource(R.drawable.preview_six_big_icon);
			redirect_url = xmlcon.get(5);
			}
			else if(preview_finder ==7 )
			{
				// Value 7 runs the same walk on the seventh document.
				Document doc = db.parse(this.getResources().openRawResource(R.raw.preview_seven_english));
			
			NodeList nl = doc.getElementsByTagName("preview");
			ArrayList<String> xmlcon = new ArrayList<String>();
			
			for (int i = 0; i < nl.getLength(); i++) 
			{
					
				Element entry = (Element) nl.item(i);       
				
				NodeList title = entry.getElementsByTagName("description");
				for (int k = 0; k < title.getLength(); k++) {
	                //Refer to each title and list its attributes
	                Node aNode = title.item(k);
	                NamedNodeMap attributes = aNode.getAttributes();
	                for(int j=0 ; j<attributes.getLength() ; j++)
	                {
	                	Node attribute = attributes.item(j);
	                	System.out.println("Node Value" +attribute.getNodeValue());
	             		xmlcon.add(attribute.getNodeValue());
	             	}
	                
	            }

				}
			heading.setText(xmlcon.get(0));
			author.setText(xmlcon.get(2));
			illustrator.setText(xmlcon.get(3));
			content.setText(xmlcon.get(4));
			heding_img.setBackgroundResource(R.drawable.preview_seven_big_icon);
			redirect_url = xmlcon.get(5);
			}
			else if(preview_finder ==8 )
			{
				// Value 8 runs the same walk on the eighth document.
				Document doc = db.parse(this.getResources().openRawResource(R.raw.preview_eight_english));
			
			NodeList nl = doc.getElementsByTagName("preview");
			ArrayList<String> xmlcon = new ArrayList<String>();
			
			for (int i = 0; i < nl.getLength(); i++) 
			{
					
				Element entry = (Element) nl.item(i);       
				
				NodeList title = entry.getElementsByTagName("description");
				for (int k = 0; k < title.getLength(); k++) {
	                //Refer to each title and list its attributes
	                Node aNode = title.item(k);
	                NamedNodeMap attributes = aNode.getAttributes();
	                for(int j=0 ; j<attributes.getLength() ; j++)
	                {
	                	Node attribute = attributes.item(j);
	                	System.out.println("Node Value" +attribute.getNodeValue());
	             		xmlcon.add(attribute.getNodeValue());
	             	}
	                
	            }

				}
			heading.setText(xmlcon.get(0));
			author.setText(xmlcon.get(2));
			illustrator.setText(xmlcon.get(3));
			content.setText(xmlcon.get(4));
			heding_img.setBackgroundResource(R.drawable.preview_eight_big_icon);
			redirect_url = xmlcon.get(5);
			}
			else if(preview_finder ==9 )
			{
				// Value 9 runs the same walk on the ninth document.
				Document doc = db.parse(this.getResources().openRawResource(R.raw.preview_nine_english));
			
			NodeList nl = doc.getElementsByTagName("preview");
			ArrayList<String> xmlcon = new ArrayList<String>();
			
			for (int i = 0; i < nl.getLength(); i++) 
			{
					
				Element entry = (Element) nl.item(i);       
				
				NodeList title = entry.getElementsByTagName("description");
				for (int k = 0; k < title.getLength(); k++) {
	                //Refer to each title and list its attributes
	                Node aNode = title.item(k);
	                NamedNodeMap attributes = aNode.getAttributes();
	                for(int j=0 ; j<attributes.getLength() ; j++)
	                {
	                	Node attribute = attributes.item(j);
	                	System.out.println("Node Value" +attribute.getNodeValue());
	             		xmlcon.add(attribute.getNodeValue());
	             	}
	                
	            }

				}
			heading.setText(xmlcon.get(0));
			author.setText(xmlcon.get(2));
			illustrator.setText(xmlcon.get(3));
			content.setText(xmlcon.get(4));
			heding_img.setBackgroundResource(R.drawable.preview_nine_big_icon);
			redirect_url = xmlcon.get(5);
			}
			else if(preview_finder ==10 )
			{
				// Value 10 runs the same walk on the tenth document.
				Document doc = db.parse(this.getResources().openRawResource(R.raw.preview_ten_english));
			
			NodeList nl = doc.getElementsByTagName("preview");
			ArrayList<String> xmlcon = new ArrayList<String>();
			
			for (int i = 0; i < nl.getLength(); i++) 
			{
					
				Element entry = (Element) nl.item(i);       
				
				NodeList title = entry.getElementsByTagName("description");
				for (int k = 0; k < title.getLength(); k++) {
	                //Refer to each title and list its attributes
	                Node aNode = title.item(k);
	                NamedNodeMap attributes = aNode.getAttributes();
	                for(int j=0 ; j<attributes.getLength() ; j++)
	                {
	                	Node attribute = attributes.item(j);
	                	System.out.println("Node Value" +attribute.getNodeValue());
	             		xmlcon.add(attribute.getNodeValue());
	             	}
	                
	            }

				}
			heading.setText(xmlcon.get(0));
			author.setText(xmlcon.get(2));
			illustrator.setText(xmlcon.get(3));
			content.setText(xmlcon.get(4));
			heding_img.setBackgroundResource(R.drawable.preview_ten_big_icon);
			redirect_url = xmlcon.get(5);
			}
			else if(preview_finder ==11 )
			{
				// Value 11 is the last branch; any higher value falls through with no branch
				// taken.
				Document doc = db.parse(this.getResources().openRawResource(R.raw.preview_eleven_english));
			
			NodeList nl = doc.getElementsByTagName("preview");
			ArrayList<String> xmlcon = new ArrayList<String>();
			
			for (int i = 0; i < nl.getLength(); i++) 
			{
					
				Element entry = (Element) nl.item(i);       
				
				NodeList title = entry.getElementsByTagName("description");
				for (int k = 0; k < title.getLength(); k++) {
	                //Refer to each title and list its attributes
	                Node aNode = title.item(k);
	                NamedNodeMap attributes = aNode.getAttributes();
	                for(int j=0 ; j<attributes.getLength() ; j++)
	                {
	                	Node attribute = attributes.item(j);
	                	System.out.println("Node Value" +attribute.getNodeValue());
	             		xmlcon.add(attribute.getNodeValue());
	             	}
	                
	            }

				}
			heading.setText(xmlcon.get(0));
			author.setText(xmlcon.get(2));
			illustrator.setText(xmlcon.get(3));
			content.setText(xmlcon.get(4));
			heding_img.setBackgroundResource(R.drawable.preview_eleven_big_icon);
			// As in every branch, this read needs at least six collected values and is the last
			// step that can throw.
			redirect_url = xmlcon.get(5);
			}
			
			
				

		}catch(Exception e){}
	
		

		buy_now.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// The action string is the standard VIEW action, so the system opens the link in
				// an app that handles it; if none does, startActivity throws
				// ActivityNotFoundException, which nothing here catches.
				Intent in = new Intent("android.intent.action.VIEW"); 
				String packageName = getPackageName();
				// The link depends only on the package name suffix: the first two suffixes get the
				// same link, and every other package gets the last one.
				if (packageName.endsWith("amz")) {
					in.setData(Uri.parse("http://amzn.to/AuAWvD"));
				}
				else if(packageName.endsWith("samsung")){
					in.setData(Uri.parse("http://amzn.to/AuAWvD"));
				}				
				else{
					in.setData(Uri.parse("https://play.google.com/store/search?q=syveren"));
				}

				Preview.this.startActivity(in);
			}
		});

	}

	@Override
	protected void onStart() {
	    super.onStart();
	    /**
	     * Flurry Session counter
	     */
	    FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
	    FlurryAgent.onEvent("PREVIEW");
	}
	@Override
	protected void onStop() {
		super.onStop();
		 /**
	     * Flurry Session counter
	     */
	    FlurryAgent.onEndSession(this);
	}
}

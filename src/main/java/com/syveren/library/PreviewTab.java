/*
 * Shows a dimmed overlay describing one of eleven bundled items, picked by the integer extra
 * "more_app_click" on the launching intent. onCreate binds the views and parses the matching raw
 * XML file. It gathers every attribute value of that file's description elements into one list and
 * copies fixed positions of the list into the heading, author, illustrator and content views; the
 * big icon comes from a matching drawable instead. Tapping outside the inner panel or pressing the
 * back button finishes the activity, and the buy button launches an external view intent. onStart
 * and onStop open and close an analytics session around the visible period.
 */
package com.syveren.library;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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

public class PreviewTab extends Activity {
			TextView heading;
			TextView author;
			TextView illustrator;
			TextView content;
			ImageButton buy_now;
			ImageButton heding_img;
			ImageButton back;
			/**
			 * Filled from position 5 of the collected attribute values of the chosen file; it
			 * stays null when no branch runs or when the list holds fewer than six values.
			 */
			String redirect_url;
			/**
			 * Captured in onCreate so that onStart, which the framework calls after onCreate, can
			 * read the analytics key string.
			 */
			Resources res;
		/** Called when the activity is first created. */
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		        setContentView(R.layout.preview_tab);
			res=getResources();
		    	// Dims whatever lies behind this window; the strength is set just below to 0.70 on
		    	// the scale where 0 means no dimming and 1 means fully opaque.
		    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,   
		    	WindowManager.LayoutParams.FLAG_DIM_BEHIND); 

		    	WindowManager.LayoutParams lp = getWindow().getAttributes(); 
		    	lp.dimAmount=0.70f; 
		    	getWindow().setAttributes(lp); 
		    	// A tap on the outer layout, outside the inner panel, finishes the activity.
		    	RelativeLayout p_layout=(RelativeLayout) findViewById(R.id.preview_layout);
		    	p_layout.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						finish();
					}
				});
		    	RelativeLayout n_layout=(RelativeLayout) findViewById(R.id.nested_preview_layout);
		    	// swallow clicks so touching the inner panel does not close the preview
		    	n_layout.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
					}
				});
		        heading=(TextView) findViewById(R.id.preview_tv_heading);
			    author=(TextView) findViewById(R.id.preview_tv_author);
			    illustrator=(TextView) findViewById(R.id.preview_tv_illustrator);
			    content=(TextView) findViewById(R.id.preview_tv_content);
			    buy_now=(ImageButton) findViewById(R.id.preview_img_buy);
		    	// Loaded once and shared by all four text views.
		    	Typeface my_font=Typeface.createFromAsset(getAssets(),"fonts/Arial_Rounded_MT_Bold.ttf");
		        
				heading.setTypeface(my_font);
				author.setTypeface(my_font);
				illustrator.setTypeface(my_font);
				content.setTypeface(my_font);

				
			    heding_img=(ImageButton) findViewById(R.id.preview_img_head);
			    back=(ImageButton) findViewById(R.id.preview_img_back);
			    // The back button closes the preview the same way as a tap outside the panel.
			    back.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						finish();
					}
				});
			    
			    Intent getIntent=getIntent();
			    
			    // Chooses which of the eleven preview files to show. When the caller sets no
			    // "more_app_click" extra, the default 1 picks the first file. Any value outside 1
			    // to 11 matches no branch, so the views keep their layout contents and
			    // redirect_url stays null.
			    int preview_finder=getIntent.getIntExtra("more_app_click", 1);
			    
			
				
			    // All parsing and view filling sits in one try block whose catch does nothing. A
			    // parse error, or too few values, stops the branch at that point, and the activity
			    // still opens with whatever was set before the failure.
			    try {
			          // One builder is created up front and reused by whichever branch runs.
			          DocumentBuilder db=DocumentBuilderFactory.newInstance().newDocumentBuilder();
					  
					
					  // Every branch below follows the same steps. The branches differ only in the
					  // raw XML resource they read and the icon drawable they show.
					  if(preview_finder==1)
					  {
					   Document doc=db.parse(getResources().openRawResource(R.raw.preview_one_english));
					   // Collects every attribute value of every description element under every
					   // preview element into one flat list. Values keep document order, and
					   // within one element they follow the order the attribute map returns them.
					   NodeList nl=doc.getElementsByTagName("preview");
					   ArrayList<String> xmlcon= new ArrayList<String>();
					   for(int i=0;i<nl.getLength();i++)
					   {		 
					     Element entry=(Element)nl.item(i);
					     NodeList descriptions=entry.getElementsByTagName("description");
					     for(int k=0;k<descriptions.getLength();k++)
					     {
					    	 NamedNodeMap atri1=descriptions.item(k).getAttributes();
					    	 for(int j=0; j<atri1.getLength();j++)
					    	 {     
					    	        Node att=atri1.item(j);
					    	        // Each value is also written to standard output, which Android
					    	        // routes to the system log.
					    	        System.out.println("Node Value"+att.getNodeValue());
					    	        xmlcon.add(att.getNodeValue());
					    	       
					       }
					     }
					     
					   }
				       // The positions are fixed: 0 is the heading, 2 the author, 3 the
				       // illustrator, 4 the content and 5 redirect_url, while 1 is not used. For
				       // example, one description with six attributes yields six values and fills
				       // all five targets. With only five values, get(5) throws after the four
				       // texts are set, and redirect_url stays null.
				       heading.setText(xmlcon.get(0));
				       author.setText(xmlcon.get(2));
				       illustrator.setText(xmlcon.get(3));
				       content.setText(xmlcon.get(4));
				       // The icon comes from a drawable bundled for this item, not from the XML.
				       heding_img.setBackgroundResource(R.drawable.preview_one_big_icon);
				       redirect_url=xmlcon.get(5);
					   
					  }
					  
					  else if(preview_finder==2)
					  {
						  
						   // Branch 2 runs the same extraction with the same positions, reading
						   // preview_two_english and showing preview_two_big_icon.
						   Document doc=db.parse(getResources().openRawResource(R.raw.preview_two_english));
						   NodeList nl=doc.getElementsByTagName("preview");
						   ArrayList<String> xmlcon= new ArrayList<String>();
						   for(int i=0;i<nl.getLength();i++)
						   {		 
						     Element entry=(Element)nl.item(i);
						     NodeList descriptions=entry.getElementsByTagName("description");
						     for(int k=0;k<descriptions.getLength();k++)
						     {
						    	 NamedNodeMap atri1=descriptions.item(k).getAttributes();
						    	 for(int j=0; j<atri1.getLength();j++)
						    	 {     
						    	        Node att=atri1.item(j);
						    	        System.out.println("Node Value"+att.getNodeValue());
						    	        xmlcon.add(att.getNodeValue());
						    	       
						       }	
						     }
						  }
                           heading.setText(xmlcon.get(0));
					       author.setText(xmlcon.get(2));
					       illustrator.setText(xmlcon.get(3));
					       content.setText(xmlcon.get(4));
					       heding_img.setBackgroundResource(R.drawable.preview_two_big_icon);
					       redirect_url=xmlcon.get(5);
					
					  }

					  else if(preview_finder==3)
					  {
						  // Branch 3 is identical in shape and reads preview_three_english with
						  // its own big icon.
						  Document doc=db.parse(getResources().openRawResource(R.raw.preview_three_english));
						   NodeList nl=doc.getElementsByTagName("preview");
						   ArrayList<String> xmlcon= new ArrayList<String>();
						   for(int i=0;i<nl.getLength();i++)
						   {		 
						     Element entry=(Element)nl.item(i);
						     NodeList descriptions=entry.getElementsByTagName("description");
						     for(int k=0;k<descriptions.getLength();k++)
						     {
						    	 NamedNodeMap atri1=descriptions.item(k).getAttributes();
						    	 for(int j=0; j<atri1.getLength();j++)
						    	 {     
						    	        Node att=atri1.item(j);
						    	        System.out.println("Node Value"+att.getNodeValue());
						    	        xmlcon.add(att.getNodeValue());
						    	       
						       }	
						     }
						     
						   }
						  
                         heading.setText(xmlcon.get(0));
					       author.setText(xmlcon.get(2));
					       illustrator.setText(xmlcon.get(3));
					       content.setText(xmlcon.get(4));
						  heding_img.setBackgroundResource(R.drawable.preview_three_big_icon);
						  redirect_url=xmlcon.get(5);
					     
						  
					  }

					   else if(preview_finder==4)
					  {
						  // Branch 4 reads preview_four_english; if its attribute list is short,
						  // the same partial-fill behaviour as branch 1 applies.
						  Document doc=db.parse(getResources().openRawResource(R.raw.preview_four_english));
						   NodeList nl=doc.getElementsByTagName("preview");
						   ArrayList<String> xmlcon= new ArrayList<String>();
						   for(int i=0;i<nl.getLength();i++)
						   {		 
						     Element entry=(Element)nl.item(i);
						     NodeList descriptions=entry.getElementsByTagName("description");
						     for(int k=0;k<descriptions.getLength();k++)
						     {
						    	 NamedNodeMap atri1=descriptions.item(k).getAttributes();
						    	 for(int j=0; j<atri1.getLength();j++)
						    	 {     
						    	        Node att=atri1.item(j);
						    	        System.out.println("Node Value"+att.getNodeValue());
						    	        xmlcon.add(att.getNodeValue());
						    	       
						       }	
						     }
						     
						   }
						  
                         heading.setText(xmlcon.get(0));
					       author.setText(xmlcon.get(2));
					       illustrator.setText(xmlcon.get(3));
					       content.setText(xmlcon.get(4));
						  heding_img.setBackgroundResource(R.drawable.preview_four_big_icon);
						  redirect_url=xmlcon.get(5);
					   
						  
					  }

					   else if(preview_finder==5)
					  {
						  // Branch 5 reads preview_five_english and pairs it with
						  // preview_five_big_icon.
						  Document doc=db.parse(getResources().openRawResource(R.raw.preview_five_english));
						   NodeList nl=doc.getElementsByTagName("preview");
						   ArrayList<String> xmlcon= new ArrayList<String>();
						   for(int i=0;i<nl.getLength();i++)
						   {		 
						     Element entry=(Element)nl.item(i);
						     NodeList descriptions=entry.getElementsByTagName("description");
						     for(int k=0;k<descriptions.getLength();k++)
						     {
						    	 NamedNodeMap atri1=descriptions.item(k).getAttributes();
						    	 for(int j=0; j<atri1.getLength();j++)
						    	 {     
						    	        Node att=atri1.item(j);
						    	        System.out.println("Node Value"+att.getNodeValue());
						    	        xmlcon.add(att.getNodeValue());
						    	       
						       }	
						     }
						     
						   }
						  
                           heading.setText(xmlcon.get(0));
					       author.setText(xmlcon.get(2));
					       illustrator.setText(xmlcon.get(3));
					       content.setText(xmlcon.get(4));
						  heding_img.setBackgroundResource(R.drawable.preview_five_big_icon);
						  redirect_url=xmlcon.get(5);
						  
					  }
                       else if(preview_finder==6)
					  {
						  // Branch 6 reads preview_six_english and fills the same five targets
						  // from positions 0, 2, 3, 4 and 5.
						  Document doc=db.parse(getResources().openRawResource(R.raw.preview_six_english));
						   NodeList nl=doc.getElementsByTagName("preview");
						   ArrayList<String> xmlcon= new ArrayList<String>();
						   for(int i=0;i<nl.getLength();i++)
						   {		 
						     Element entry=(Element)nl.item(i);
						     NodeList descriptions=entry.getElementsByTagName("description");
						     for(int k=0;k<descriptions.getLength();k++)
						     {
						    	 NamedNodeMap atri1=descriptions.item(k).getAttributes();
						    	 for(int j=0; j<atri1.getLength();j++)
						    	 {     
						    	        Node att=atri1.item(j);
						    	        System.out.println("Node Value"+att.getNodeValue());
						    	        xmlcon.add(att.getNodeValue());
						    	       
						       }	
						     }
						     
						   }
						  
                           heading.setText(xmlcon.get(0));
					       author.setText(xmlcon.get(2));
					       illustrator.setText(xmlcon.get(3));
					       content.setText(xmlcon.get(4));
						  heding_img.setBackgroundResource(R.drawable.preview_six_big_icon);
						  redirect_url=xmlcon.get(5);
						  
					  }

                       else if(preview_finder==7)
					  {
						  // Branch 7 reads preview_seven_english with the same collection loop.
						  Document doc=db.parse(getResources().openRawResource(R.raw.preview_seven_english));
						   NodeList nl=doc.getElementsByTagName("preview");
						   ArrayList<String> xmlcon= new ArrayList<String>();
						   for(int i=0;i<nl.getLength();i++)
						   {		 
						     Element entry=(Element)nl.item(i);
						     NodeList descriptions=entry.getElementsByTagName("description");
						     for(int k=0;k<descriptions.getLength();k++)
						     {
						    	 NamedNodeMap atri1=descriptions.item(k).getAttributes();
						    	 for(int j=0; j<atri1.getLength();j++)
						    	 {     
						    	        Node att=atri1.item(j);
						    	        System.out.println("Node Value"+att.getNodeValue());
						    	        xmlcon.add(att.getNodeValue());
						    	       
						       }	
						     }
						     
						   }
						  
                          heading.setText(xmlcon.get(0));
					       author.setText(xmlcon.get(2));
					       illustrator.setText(xmlcon.get(3));
					       content.setText(xmlcon.get(4));
						  heding_img.setBackgroundResource(R.drawable.preview_seven_big_icon);
						  redirect_url=xmlcon.get(5);
						  
					  }
                       else if(preview_finder==8)
					  {
				      // Branch 8 reads preview_eight_english and sets preview_eight_big_icon.
				      Document doc=db.parse(getResources().openRawResource(R.raw.preview_eight_english));
					   NodeList nl=doc.getElementsByTagName("preview");
					   ArrayList<String> xmlcon= new ArrayList<String>();
					   for(int i=0;i<nl.getLength();i++)
					   {		 
					     Element entry=(Element)nl.item(i);
					     NodeList descriptions=entry.getElementsByTagName("description");
					     for(int k=0;k<descriptions.getLength();k++)
					     {
					    	 NamedNodeMap atri1=descriptions.item(k).getAttributes();
					    	 for(int j=0; j<atri1.getLength();j++)
					    	 {     
					    	        Node att=atri1.item(j);
					    	        System.out.println("Node Value"+att.getNodeValue());
					    	        xmlcon.add(att.getNodeValue());
					    	       
					       }	
					     }
					     
					   }
                         heading.setText(xmlcon.get(0));
				       author.setText(xmlcon.get(2));
				       illustrator.setText(xmlcon.get(3));
				       content.setText(xmlcon.get(4));
					  heding_img.setBackgroundResource(R.drawable.preview_eight_big_icon);
					  redirect_url=xmlcon.get(5);
					  
				  }
                         else if(preview_finder==9)
						  {
					      // Branch 9 reads preview_nine_english with the same fixed positions.
					      Document doc=db.parse(getResources().openRawResource(R.raw.preview_nine_english));
						   NodeList nl=doc.getElementsByTagName("preview");
						   ArrayList<String> xmlcon= new ArrayList<String>();
						   for(int i=0;i<nl.getLength();i++)
						   {		 
						     Element entry=(Element)nl.item(i);
						     NodeList descriptions=entry.getElementsByTagName("description");
						     for(int k=0;k<descriptions.getLength();k++)
						     {
						    	 NamedNodeMap atri1=descriptions.item(k).getAttributes();
						    	 for(int j=0; j<atri1.getLength();j++)
						    	 {     
						    	        Node att=atri1.item(j);
						    	        System.out.println("Node Value"+att.getNodeValue());
						    	        xmlcon.add(att.getNodeValue());
						    	       
						       }	
						     }
						     
						   }
	                     heading.setText(xmlcon.get(0));
					       author.setText(xmlcon.get(2));
					       illustrator.setText(xmlcon.get(3));
					       content.setText(xmlcon.get(4));
						  heding_img.setBackgroundResource(R.drawable.preview_nine_big_icon);
						  redirect_url=xmlcon.get(5);
						  
					  }
                         else if(preview_finder==10)
						  {
					      // Branch 10 reads preview_ten_english and sets preview_ten_big_icon.
					      Document doc=db.parse(getResources().openRawResource(R.raw.preview_ten_english));
						   NodeList nl=doc.getElementsByTagName("preview");
						   ArrayList<String> xmlcon= new ArrayList<String>();
						   for(int i=0;i<nl.getLength();i++)
						   {		 
						     Element entry=(Element)nl.item(i);
						     NodeList descriptions=entry.getElementsByTagName("description");
						     for(int k=0;k<descriptions.getLength();k++)
						     {
						    	 NamedNodeMap atri1=descriptions.item(k).getAttributes();
						    	 for(int j=0; j<atri1.getLength();j++)
						    	 {     
						    	        Node att=atri1.item(j);
						    	        System.out.println("Node Value"+att.getNodeValue());
						    	        xmlcon.add(att.getNodeValue());
						    	       
						       }	
						     }
						     
						   }
	                     heading.setText(xmlcon.get(0));
					       author.setText(xmlcon.get(2));
					       illustrator.setText(xmlcon.get(3));
					       content.setText(xmlcon.get(4));
						  heding_img.setBackgroundResource(R.drawable.preview_ten_big_icon);
						  redirect_url=xmlcon.get(5);
						  
					  }
						          else if(preview_finder==11)
								  {
							      // Branch 11 is the last one, reading preview_eleven_english; no
							      // branch handles values above 11.
							      Document doc=db.parse(getResources().openRawResource(R.raw.preview_eleven_english));
								   NodeList nl=doc.getElementsByTagName("preview");
								   ArrayList<String> xmlcon= new ArrayList<String>();
								   for(int i=0;i<nl.getLength();i++)
								   {		 
								     Element entry=(Element)nl.item(i);
								     NodeList descriptions=entry.getElementsByTagName("description");
								     for(int k=0;k<descriptions.getLength();k++)
								     {
								    	 NamedNodeMap atri1=descriptions.item(k).getAttributes();
								    	 for(int j=0; j<atri1.getLength();j++)
								    	 {     
								    	        Node att=atri1.item(j);
								    	        System.out.println("Node Value"+att.getNodeValue());
								    	        xmlcon.add(att.getNodeValue());
								    	       
								       }	
								     }
								     
								   }
			                     heading.setText(xmlcon.get(0));
							       author.setText(xmlcon.get(2));
							       illustrator.setText(xmlcon.get(3));
							       content.setText(xmlcon.get(4));
								  heding_img.setBackgroundResource(R.drawable.preview_eleven_big_icon);
								  redirect_url=xmlcon.get(5);
								  
							  }
				
			    }
			    catch(Exception e)
			    {
			    	
			    }

			    // The buy button builds an ACTION_VIEW intent for a web address. The branch that
			    // sets the address is chosen by the ending of this app's package name.
			    buy_now.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						Intent in=new Intent(android.content.Intent.ACTION_VIEW);
						String pack_name=getPackageName();
						// endsWith compares the exact, case-sensitive ending of the package name,
						// so "oad" must match literally.
						if(pack_name.endsWith("oad"))
						{
							in.setData(Uri.parse("http://amzn.to/AuAWvD"));
						}
						else if(pack_name.endsWith("samsung"))
						{
							in.setData(Uri.parse("http://amzn.to/AuAWvD"));
						}
						
						else
						{
							in.setData(Uri.parse("http://amzn.to/AuAWvD"));
						}
						// startActivity throws ActivityNotFoundException when no installed app can
						// handle the view intent.
						startActivity(in);
						
					}
				});
			    
			
		}
		
		  protected void onStart()
		  {
		     super.onStart();
		     // Starts the analytics session with the key from the string resources, then records a
		     // PREVIEW event, so one event is logged each time the preview becomes visible.
		     FlurryAgent.onStartSession(this, res.getString(R.string.flurry_id));
		     FlurryAgent.onEvent("PREVIEW");
		   }

		   @Override
		   protected void onStop()
		   {
		       super.onStop();
		       // Ends the session opened in onStart, so start and end calls pair one to one over
		       // each visible period.
		       FlurryAgent.onEndSession(this);
		   }
		                                                                                                                 
}

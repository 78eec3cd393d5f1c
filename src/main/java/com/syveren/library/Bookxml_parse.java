/*
 * Reads the story XML named by StoryApplication.bookXML into two maps keyed by page position, one
 * for timing lines and one for story lines, which the constructor fills alternately. The static
 * helpers take one of those maps and a page number and reshape that page: timing lines into sorted
 * seconds, story lines into per-word shown and remaining strings, lines joined in pairs, and word
 * counts per pair. Each helper reads the page with get and then calls size, so the page number
 * must be a key in the map given.
 */
package com.syveren.library;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Bookxml_parse  {
	HashMap<Integer, ArrayList<String>> Timing = new HashMap<Integer, ArrayList<String>>();

	HashMap<Integer, ArrayList<String>> Story_Line = new HashMap<Integer, ArrayList<String>>();

	long l;

	// Constructor
	public Bookxml_parse(Context con) {

		try {

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			// The resource is found by name at run time, so bookXML must name a raw resource of
			// this package; an unknown name gives identifier 0 and opening it fails into the
			// catch.
			String resid = con.getPackageName()+":raw/"+StoryApplication.bookXML;
			Document doc = db.parse(con.getResources().openRawResource(con.getResources().getIdentifier(resid,null,null)));
			NodeList nl = doc.getElementsByTagName("book");
			for (int i = 0; i < nl.getLength(); i++) {
				Element entry = (Element) nl.item(i);
				NodeList title = entry.getElementsByTagName("page");
				for (int j = 0; j < title.getLength(); j++) {
					Element entry1 = (Element) title.item(j);

					// Only the first child node's text is read; it is split on line breaks and
					// blank lines are dropped.
					String nodecontent = entry1.getFirstChild().getNodeValue();

					String[] nodeline = nodecontent.split("\n");
					ArrayList<String> page = new ArrayList<String>();

					for (int k = 0; k < nodeline.length; k++) {
						String chk = nodeline[k].trim();
						if (!chk.equals(""))
							page.add(chk);
					}
					// to store time and story seprately
					ArrayList<String> time = new ArrayList<String>();

					ArrayList<String> story = new ArrayList<String>();

					for (int m = 0; m < page.size(); m++) {

						if (m % 2 == 0) {
							time.add(page.get(m));
						} else {
							story.add(page.get(m));
						}
					}

					Timing.put(j, time);
					Story_Line.put(j, story);
				}
			}

		} catch (Exception e) {
			System.out.println(e);
		}

	}

	// Functions to get all Time&All StoryLine respectively from Hashmap
	public HashMap<Integer, ArrayList<String>> getAllTime() {
		return Timing;
	}

	public HashMap<Integer, ArrayList<String>> getAllStory() {

		return Story_Line;
	}

	// Collects all times of one page in seconds, sorted and without duplicates
	public static ArrayList<Float> getOnePageTime(
			HashMap<Integer, ArrayList<String>> timehash, int pgno) {
		ArrayList<Float> onepagetime = new ArrayList<Float>();
		ArrayList<String> pagerec = new ArrayList<String>();

		pagerec = timehash.get(pgno);

		for (int k = 0; k < pagerec.size(); k++) {

			// Spaces become # separators, commas become decimal points and letters are stripped;
			// for example "[0:05,5] 1:02" yields tokens "[0:05.5]" and "1:02", giving 5.5 and 62.0
			// seconds.
			String str = pagerec.get(k).replace(" ", "#").replace(",",
					".");
			str = str.replaceAll("[a-zA-Z]", "");
			while (str.contains("##"))
				str = str.replace("##", "#");
			String str2[] = str.split("#");

			for (int n = 0; n < str2.length; n++) {
				if (str2[n].startsWith("["))// check time bracket start
				{
					// strips the square brackets before and after the time element
					String substr = str2[n].substring(1,
							str2[n].length() - 1);
					if (substr.contains(":")) {
						String[] str3 = substr.split(":");
						Float F = Float.parseFloat(str3[1]);
						int i = Integer.parseInt(str3[0]);
						F = F + i * 60;
						onepagetime.add(F);
					} else {
						Float F = Float.parseFloat(substr);
						onepagetime.add(F);
					}
				} else {
					if (str2[n].contains(":")) {
						String[] str3 = str2[n].split(":");
						Float F = Float.parseFloat(str3[1]);
						int i = Integer.parseInt(str3[0]);
						F = F + i * 60;
						onepagetime.add(F);
					} else {
						Float F = Float.parseFloat(str2[n]);
						onepagetime.add(F);
					}

				}

			}
		}
		HashSet<Float> hashSet = new HashSet<Float>(onepagetime);
		onepagetime = new ArrayList<Float>(hashSet);

		Collections.sort(onepagetime); // to sort the time

		return onepagetime;
	}

	// Get one page story split into shown and remaining text for each word
	public static HashMap<String, ArrayList<String>> getOnePageStory(
			HashMap<Integer, ArrayList<String>> timehash, int pgno) {

		HashMap<String, ArrayList<String>> all = new HashMap<String, ArrayList<String>>();

		ArrayList<String> onepagestory = new ArrayList<String>();
		ArrayList<String> pagerec = new ArrayList<String>();

		ArrayList<String> first = new ArrayList<String>();
		ArrayList<String> second = new ArrayList<String>();

		pagerec = timehash.get(pgno);

		int pagecnt = pagerec.size();

		String fin = "", str = "", delim = "~";

		for (int r = 0; r < pagecnt; r++) {

			str = pagerec.get(r);

			// Each line gets a trailing ~ token so line ends survive the split into words.
			str = str + " " + delim;

			str = str.replace(" ", "#");

			// Each @ becomes @#@, breaking its word into two tokens that each keep an @; the marks
			// are removed when the output strings are built.
			str = str.replace("@", "@#@");

			// A space before ... becomes ~, keeping the ellipsis attached to the word before it; a
			// line that starts with ... has its first space turned into ~ so the ellipsis stays
			// joined to the next word.
			str = str.replace("#...", "~...");

			while (str.contains("##"))
				str = str.replace("##", "#");

			if (str.startsWith("..."))
				str = str.replaceFirst("#", "~");

			String[] str2 = str.split("#");

			for (int i = 0; i < str2.length; i++) {

				String tem = str2[i].trim();

				if (!tem.equals("")) {
					tem = tem.replace("@ ", "");
					onepagestory.add(tem);
				}

			}
		}

		int wcounter = 0, im = 0, q = 0;

		// carriage true means the next ~ ends the first line of a pair and adds <br>; false means
		// it ends the pair and stops the loop.
		boolean b, m, carriage = true;

		// Build the first text block, a line break after the first line and
		// stopping at the end of the second line

		for (wcounter = 0; wcounter < onepagestory.size(); wcounter++) {
			if (onepagestory.get(wcounter).equals(delim)) {
				if (carriage == false) {
					// Set Carriage to space
					if (carriage == false) {
						carriage = true;
					} else {
						carriage = false;
					}
					break;
				} else {
					// Set Carriage to Break line
					fin = fin + "<br>";

					if (carriage == true) {
						carriage = false;
					} else {
						carriage = true;
					}
				}
			} else {
				fin = fin + onepagestory.get(wcounter) + " ";
			}

		}

		// wcounter stopped on the pair's closing ~; stepping past it puts it on the next pair's
		// first word.
		wcounter++;

		// Each pass either splits fin after the next word or, once q reaches the end of fin, loads
		// the next pair of lines and outputs nothing. For lines "Hi there" and "Bye now", fin is
		// "Hi there <br>Bye now " and first receives "Hi ", "Hi there ", "Hi there <br>Bye " and
		// "Hi there <br>Bye now ", while second gets the rest after each split. im counts passes,
		// so the token count caps the passes.
		for (im = 0; im < onepagestory.size();) {
			b = true;
			m = true;
			// b stays true only when no characters remain after q; otherwise q moves just past the
			// next space.
			for (int i = q; i < fin.length(); i++) {

				b = false;

				if (fin.charAt(i) == ' ') {

					q = i + 1;
					i = fin.length();
				}
			}

			if (b == true) {
				m = false;

				q = 0;
				fin = "";
				int qcnt = 0;
				for (; wcounter < onepagestory.size(); wcounter++) {
					if (onepagestory.get(wcounter).equals(delim)) {
						if (carriage == false) {
							// Set Carriage to space
							if (carriage == false) {
								carriage = true;
							} else {
								carriage = false;
							}
							break;
						} else {
							// Set Carriage to Break line
							fin = fin + "<br>";

							if (carriage == true) {
								carriage = false;
							} else {
								carriage = true;
							}
						}
					} else {
						fin = fin + onepagestory.get(wcounter) + " ";
					}

				}

				wcounter++;

				im++;
			}
			if (m == true) {
				String s1 = fin.substring(0, q);
				String s2 = fin.substring(q);

				// attach space before the second part
				s1 = s1.replace("~", " ");
				s2 = s2.replace("~", " ");
				s2 = " " + s2;
				
				s1 = s1.replace("@ ", "");
				s2 = s2.replace("@ ", "");
				
				s1 = s1.replace(" @", "");
	            s2 = s2.replace(" @", "");
	            
	            s1 = s1.replace("@", "");
	            s2 = s2.replace("@", "");

				first.add(s1);
				second.add(s2);
				im++;
			}
		}

		// Drops trailing entries that repeat the one before them, keeping at least one.
		while (first.size() > 1 && first.get((first.size()) - 1).equalsIgnoreCase(
				first.get((first.size()) - 2))) {
			first.remove((first.size()) - 1);
		}
		while (second.size() > 1 && second.get((second.size()) - 1).equalsIgnoreCase(
				second.get((second.size()) - 2))) {
			second.remove((second.size()) - 1);
		}
		all.put("fir", first);
		all.put("sec", second);

		return all;
	}

	// Get the page story with its lines joined in pairs
	public static ArrayList<String> getOneFullPageStory(
			HashMap<Integer, ArrayList<String>> timehash, int pgno) {
		ArrayList<String> onepagestory = new ArrayList<String>();

		ArrayList<String> pagerec = new ArrayList<String>();

		pagerec = timehash.get(pgno);

		int pagecnt = pagerec.size();

		boolean carriage = true;

		// Lines are taken two at a time: ["A", "B", "C"] gives "A <br>B" and "C <br>", with ~
		// turned into spaces and @ removed.
		for (int r = 0; r < pagecnt; r++) {

			String str;
			if (carriage == true) {

				if (r + 1 < pagerec.size()) {
					str = pagerec.get(r) + " <br>";
					r = r + 1;
					str = str + pagerec.get(r);
				} else {
					str = pagerec.get(r) + " <br>";
				}
			} else {
				str = pagerec.get(r);

				if (carriage == true) {
					carriage = false;
				} else {
					carriage = true;
				}
			}

			str = str.replace("~", " ").replace("@", "");
			onepagestory.add(str);

		}

		return onepagestory;
	}

	// Word counts of a page, summed for each pair of lines
	public static ArrayList<Integer> getOnePageTicks(
			HashMap<Integer, ArrayList<String>> timehash, int pgno) {
		ArrayList<Integer> ticks = new ArrayList<Integer>();
		ArrayList<Integer> ticks2 = new ArrayList<Integer>();

		ArrayList<String> pagerec = new ArrayList<String>();

		pagerec = timehash.get(pgno);

		String str;

		for (int r = 0; r < pagerec.size(); r++) {

			str = pagerec.get(r);
			// Spaces and @ both split words, and an ellipsis stays joined to its neighbouring word
			// as in getOnePageStory.
			str = str.replace(" ", "#").replace("@", "#");
			str = str.replace("#...", "~...");
			while (str.contains("##"))
				str = str.replace("##", "#");
			if (str.startsWith("..."))
				str = str.replaceFirst("#", "~");

			String[] str2 = str.split("#");
			ticks.add(str2.length);

		}
		// Counts are summed in pairs like the two-line blocks of getOneFullPageStory; counts [2,
		// 2, 3] give [4, 3].
		for (int i = 0; i < ticks.size(); i++) {
			if (i + 1 < ticks.size()) {

				int val1 = ticks.get(i);
				int val2 = ticks.get(i + 1);
				i = i + 1;

				ticks2.add(val1 + val2);

			} else {

				ticks2.add(ticks.get(i));
			}

		}

		return ticks2;
	}
}

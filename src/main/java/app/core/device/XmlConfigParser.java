/*
 * Parses an XML string with a pull parser in one pass and fills three public results: split text
 * items, attribute values of one tag, and a map of child-tag texts. Results and lastSource persist
 * between calls, so repeating the same input keeps the earlier results. Tracker objects and their
 * lists live only in locals and are discarded when parse returns. A parse error is printed and
 * ends the pass, leaving partial results.
 */
package app.core.device;

import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析xml字符串，填充splitItems, attributeValues, values
 */
public class XmlConfigParser {

	/**
	 * Null until the first call, and set even when parsing failed.
	 */
	public String lastSource;

	public final ArrayList<String> splitItems = new ArrayList<>();
	public final ArrayList<String> attributeValues = new ArrayList<>();
	/**
	 * Null unless the value-block start tag was seen, and re-created at each such tag, so only the
	 * last block's entries survive.
	 */
	public HashMap<String, String> values;

	/**
	 * 解析xml字符串；与上次相同的输入不再重复解析
	 * @param xmlString xml格式的字符串
	 */
	public void parse(String xmlString) {
		if (lastSource != null && lastSource.equals(xmlString)) {
			return;
		}
		// Clearing before parsing keeps stale data out of the new results.
		values = null;
		splitItems.clear();
		attributeValues.clear();
		ArrayList<TrackerManager> trackers;
		TrackerManager tracker;
		boolean bn;
		XmlPullParser parser = Xml.newPullParser();
		// The bytes use the platform default charset, while setInput names the encoding.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlString.getBytes());
		try {
			parser.setInput(inputStream, HexDecryptUtils.decrypt(new byte[]{}, 237));
			bn = false;

			int eventType = parser.getEventType();
			trackers = null;
			tracker = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_TAG: {
						String qn = parser.getName();
						// Each of these five tags starts a fresh list, dropping the previous one.
						if (HexDecryptUtils.decrypt(new byte[]{}, 32).equals(qn)) {
							trackers = new ArrayList<>();
						} else if (HexDecryptUtils.decrypt(new byte[]{}, 207).equals(qn)) {
							trackers = new ArrayList<>();
						} else if (HexDecryptUtils.decrypt(new byte[]{}, 64).equals(qn)) {
							trackers = new ArrayList<>();
						} else if (HexDecryptUtils.decrypt(new byte[]{}, 123).equals(qn)) {
							trackers = new ArrayList<>();
						} else if (Base64DecryptUtils.decrypt(new byte[]{}, 15).equals(qn)) {
							trackers = new ArrayList<>();
						} else if (HexDecryptUtils.decrypt(new byte[]{}, 31).equals(qn)) {
							HashMap<String, String> map = new HashMap<>();
							// Duplicate attribute names keep the last value.
							for (int i2 = 0; i2 < parser.getAttributeCount(); i2++) {
								map.put(parser.getAttributeName(i2), parser.getAttributeValue(i2));
							}
							tracker = new TrackerManager(map);
						} else if (Base64DecryptUtils.decrypt(new byte[]{}, 39).equals(qn)) {
							values = new HashMap<>();
							// 之后的标签文本存入values，直到对应的结束标签
							bn = true;
						} else if (bn) {
							// nextText leaves the parser on this element's end tag, so the later
							// next() skips it and the END_TAG case never sees it.
							String text = parser.nextText();
							values.put(qn, text);
						} else if (HexDecryptUtils.decrypt(new byte[]{}, 41).equals(qn)) {
							String an = parser.nextText();
							if (an.length() > 0) {
								// split takes the decoded separator as a regex and drops trailing
								// empty strings, so the array can be empty.
								String[] ss = an.split(Base64DecryptUtils.decrypt(new byte[]{}, 80));
								if (ss.length > 0) {
									Collections.addAll(splitItems, ss);
								}
							}
						} else if (Base64DecryptUtils.decrypt(new byte[]{}, 78).equals(qn)) {
							// With a null namespace, a missing attribute gives null and is
							// skipped.
							String aw = parser.getAttributeValue(null, Base64DecryptUtils.decrypt(new byte[]{}, 164));
							if (aw != null) {
								attributeValues.add(aw);
							}
						}
						break;
					}
					case XmlPullParser.END_TAG: {
						String qn = parser.getName();
						if (Base64DecryptUtils.decrypt(new byte[]{}, 236).equals(qn)) {
							if (trackers != null) {
								// Adds the most recent tracker, which is null if no tracker tag
								// came first.
								trackers.add(tracker);
							}
						} else if (HexDecryptUtils.decrypt(new byte[]{}, 163).equals(qn)) {
							// Ends value capture.
							bn = false;
						}
						break;
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}
		// Recorded even after an error.
		lastSource = xmlString;
	}
}

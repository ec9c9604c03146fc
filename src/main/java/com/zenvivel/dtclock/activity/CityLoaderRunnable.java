/*
 * Background loader that parses the bundled citys XML resource into SortModel entries, each with
 * an id, zone text, name and index letter. It then stores the list on the activity and sends
 * message 2 so CityHandler sorts and shows it.
 */
package com.zenvivel.dtclock.activity;

import android.content.res.Resources;
import android.util.Xml;

import com.zenvivel.dtclock.bean.SortModel;
import com.zenvivel.dtclock.util.PinyinUtils;
import com.zenvivel.dtclock.worker.CityDataLoader;
import com.jsddm.clock.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

final class CityLoaderRunnable implements Runnable {
	final AddCityClockActivity activity;

	CityLoaderRunnable(AddCityClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			new CityDataLoader();
			InputStream in = this.activity.getResources()
					.openRawResource(R.raw.citys);
			ArrayList<SortModel> list = null;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				String str = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the parser's first event, so the list exists before any
					// option tag is read.
					list = new ArrayList<SortModel>();
					break;
				case XmlPullParser.START_TAG:
					if ("option".equals(str)) {
						SortModel sortmodel = new SortModel();
						// Only the first attribute of an option tag becomes the id; a non-numeric
						// value throws NumberFormatException.
						sortmodel.id = Integer
								.valueOf(parser.getAttributeValue(0));
						// entry text: zone offset first, then the city name
						String s = parser.nextText().trim();
						// Index 0 is skipped, indices 1 to 9 (nine characters) become zongTime,
						// index 10 is skipped, and the trimmed rest becomes the name; text shorter
						// than 11 characters throws.
						sortmodel.zongTime = s.substring(1, 10);
						sortmodel.name = s.substring(11).trim();
						String sortString = PinyinUtils
								.toPinyin(sortmodel.name).substring(0, 1)
								.toUpperCase();
						// The letter is the uppercased first character of the name's pinyin;
						// anything outside A to Z, such as a digit, files the city under "#".
						if (sortString.matches("[A-Z]"))
							sortmodel.setSortLetters(sortString.toUpperCase());
						else
							sortmodel.setSortLetters("#");
						list.add(sortmodel);
					}
					break;
				default:
					break;
				}
			}
			in.close();
			this.activity.cityList = list;
			this.activity.handler.sendEmptyMessage(2);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// A failure is only printed: the list is not assigned and message 2 is not sent, so
			// the picker receives no data.
			e.printStackTrace();
		}
	}
}

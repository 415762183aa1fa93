/*
 * Forwards analytics events and payments to Umeng: the pay overloads go straight to UMGameAgent,
 * init logs a warning and initializes UmengAnalytics, and the map form of event does the real
 * work. That method maps the incoming id to a second name, copies and types the parameters, adds
 * shared parameters from Utils, logs the result, then reports through MobclickAgent.onEventObject.
 * The id-only and id-with-label event overloads do nothing, so only the map form reports anything.
 */
package com.umeng;

import app.analytics.umeng.UmengAnalytics;
import app.util.AppLogger;
import app.analytics.bridge.AnalyticsTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Set;

public class UmengEventReporter extends AnalyticsTracker {
	private static final String tag = null;

	@Override
	public boolean init(Context ctx) {
		AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 198), 
		                             HexDecryptUtils.decrypt(new byte[]{}, 194));
		UmengAnalytics.init(ctx);
		return true;
	}

	@Override
	public void pay(double cash, double coin, int source) {
		UMGameAgent.pay(cash, coin, source);
	}

	@Override
	public void pay(double cash, String item, int amount, double price, int source) {
		UMGameAgent.pay(cash, item, amount, price, source);
	}

	@Override
	public void event(Context ctx, String eventId) {
	}

	@Override
	public void event(Context ctx, String eventId, String label) {
	}

	@Override
	public void event(Context ctx, String eventId, HashMap<String, String> map) {
		HashMap<String, Object> eventParams = new HashMap<String, Object>();
		// Stays empty unless the id matches one of the six decoded ids below; an empty name later
		// sends the event under its raw id.
		String mappedEventName = "";
		if (eventId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 119))) {
			mappedEventName = Base64DecryptUtils.decrypt(new byte[]{}, 67);
		}else if (eventId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 163))) {
			mappedEventName = Base64DecryptUtils.decrypt(new byte[]{}, 214);
		} else if (eventId.equals(Base64DecryptUtils.decrypt(new byte[]{}
																				, 49))) {
			mappedEventName = Base64DecryptUtils.decrypt(new byte[]{}
																				, 16);
		} else if (eventId.equals(HexDecryptUtils.decrypt(new byte[]{}
																				, 77))) {
			mappedEventName = HexDecryptUtils.decrypt(new byte[]{}
																				, 16);
		} else if (eventId.equals(Base64DecryptUtils.decrypt(new byte[]{}
																				, 114))) {
			mappedEventName = Base64DecryptUtils.decrypt(new byte[]{}
																				, 20);	
		}else if (eventId.equals(HexDecryptUtils.decrypt(new byte[]{}
																				, 246))) {
			mappedEventName = HexDecryptUtils.decrypt(new byte[]{}, 98);
		}
		
		// The map must not be null, since its key set is read directly; one decoded key is skipped
		// and every other entry is copied.
		Set<String> sets = map.keySet();
		for (String key : sets) {
			if (HexDecryptUtils.decrypt(new byte[]{}, 160).equals(key)) {
				continue;
			}
			String value = map.get(key);
			// Keys containing the decoded marker get numeric values where possible: a value "12"
			// is stored as Integer 12, while "abc" fails parsing and is stored as the string.
			if (key.contains(Base64DecryptUtils.decrypt(new byte[]{}, 220)) && !TextUtils.isEmpty(value)) {
				try {
					int sortValue = Integer.valueOf(value);
					eventParams.put(key, sortValue);
				} catch (Exception e) {
					eventParams.put(key, value);
				}
			} else {
				eventParams.put(key, value);
			}
		}
		
		//添加公共参数
		eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 83) , Utils.getPrimaryParam());
		eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 191), Utils.getSecondaryParam());
		eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 86), Utils.getTertiaryParam());
		// The last two shared parameters are added only when non-empty.
		if(!TextUtils.isEmpty(Utils.getOptionalParam())){
			eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 146), Utils.getOptionalParam());
		}
		if(!TextUtils.isEmpty(Utils.getExtraParam())){
			eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 162), Utils.getExtraParam());
		}
		
		// The log shows the parameters before withCommonParams runs; the map that method returns
		// is what gets sent.
		AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 126),
                     HexDecryptUtils.decrypt(new byte[]{}, 98) + eventId
                                     + Base64DecryptUtils.decrypt(new byte[]{}, 132) + mappedEventName
                                     + Base64DecryptUtils.decrypt(new byte[]{}, 70) + eventParams);
		
		eventParams = UmengAnalytics.withCommonParams(eventParams);
		// Three particular ids send an extra event, whose name combines a value read from the map
		// with the mapped name, before the general report below.
		if (mappedEventName.length() > 0) {
			if (eventId.equals(HexDecryptUtils.decrypt(new byte[]{}, 139)) || eventId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 18))
					|| eventId.equals(HexDecryptUtils.decrypt(new byte[]{}, 252))) {
				String paramValue = map.get(HexDecryptUtils.decrypt(new byte[]{}, 21));
				MobclickAgent.onEventObject(ctx, HexDecryptUtils.decrypt(new byte[]{}, 72) + paramValue + HexDecryptUtils.decrypt(new byte[]{}, 192) + mappedEventName,
						eventParams);
			}
			String label = map.get(HexDecryptUtils.decrypt(new byte[]{}, 118));
			// When the mapped name contains the decoded marker, the label from the map is replaced
			// by a fixed decoded value.
			if (mappedEventName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 192))) {
				label = Base64DecryptUtils.decrypt(new byte[]{}
																		, 162);	
			}
			// The general event name joins a map value, the label and the mapped name, so each
			// distinct combination yields a separate Umeng event name.
			MobclickAgent.onEventObject(ctx, HexDecryptUtils.decrypt(new byte[]{}, 19) + map.get(HexDecryptUtils.decrypt(new byte[]{}, 81)) + Base64DecryptUtils.decrypt(new byte[]{}, 235) + label
					+ HexDecryptUtils.decrypt(new byte[]{}, 197)+mappedEventName, eventParams);
		} else {
			MobclickAgent.onEventObject(ctx, eventId, eventParams);
		}
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}

/*
 * Routes analytics events to AnalyticsManager's saved-event store: both shorter event overloads
 * funnel into the map form, which passes the id and parameter map to saveEvent; init always
 * returns true and the lifecycle and pay hooks do nothing.
 */
package com.prinonia;

import analytics.cache.AnalyticsManager;
import app.analytics.bridge.AnalyticsTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 
 * 事件插件
 * 
 */
public class AnalyticsEventPlugin extends AnalyticsTracker {

	@Override
	public boolean init(Context context) {
		return true;
	}

	@Override
	public void event(Context ctx, String eventId) {
		event(ctx, eventId, "");
	}

	@Override
	public void event(Context ctx, String eventId, String label) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			// An empty or null label leaves the map empty rather than storing a blank value; for
			// example event(ctx, "a", "b") saves {a=b}, while event(ctx, "a") saves an empty map.
			if (!TextUtils.isEmpty(label)) {
				params.put(eventId, label);
			}
			event(ctx, eventId, params);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public void event(Context ctx, String eventId, HashMap<String, String> map) {
		AnalyticsManager.getInstance().saveEvent(eventId, map);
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

	@Override
	public void pay(double cash, double coin, int channelNum) {
	}

	@Override
	public void pay(double cash, String coinType, int coin, double price, int channelNum) {
	}

}

/*
 * Tells NetworkManager the first time this receiver sees a connected network. The handled flag
 * belongs to each receiver instance. Once a broadcast finds a non-zero network type,
 * onNetworkAvailable and then update run, and later broadcasts to the same instance only log an
 * error and return.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AppContextHolder;
import com.vivo.mobilead.manager.NetworkManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtil;

/**
 * 网络状态变化监听
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	private boolean handled = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i(Base64DecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 215));

		if (handled) {
			LogUtil.e(HexDecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 247));
			return;
		}
		// The network type is read with the context from AppContextHolder, not the context passed
		// to onReceive.
		int netWorkState = NetworkUtil.getNetworkType(AppContextHolder.getInstance().getContext());
		// 0 means no network connection is available
		if (netWorkState != 0) {
			LogUtil.i(HexDecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 42));

			// Set before the NetworkManager calls, so an exception from them still stops any
			// repeat handling.
			handled = true;
			NetworkManager.getInstance().onNetworkAvailable();
			NetworkManager.getInstance().update();
		}
	}

}

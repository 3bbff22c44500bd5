/*
 * Broadcast receiver that only logs: each received intent writes two error-level lines under tag
 * ww, the second naming the intent's action.
 */
package com.bratevel.phone.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AppReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {

		intent.getExtras();
		Log.e("ww", "receiver msg");
		StringBuilder sb = new StringBuilder();		
		sb.toString();
		Log.e("ww", "onReceive - " + intent.getAction() + ", extras: " + sb);
	}
}

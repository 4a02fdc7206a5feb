/*
 * Starts NotificationService whenever a broadcast reaches this receiver, after logging the call;
 * the incoming intent's action and extras are never read.
 */
package com.ixsalin.dmiLybia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsalin.dmiLybia.utils.MessageLog;

public class NotificationBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MessageLog.MessageInfo(new Exception().getStackTrace(), String.valueOf("NotificationBroadCastReceiver"));
		 Intent service1 = new Intent(context, NotificationService.class);
		 context.startService(service1);
	}

}

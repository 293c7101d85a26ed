package com.garlelio.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's background service; destroySDK and the crash handler stop it.
 */
public class AppCheckService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

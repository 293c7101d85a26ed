/*
 * Installs a process-wide uncaught-exception handler at application start; it stops
 * AppCheckService before passing the crash to whichever default handler was set earlier.
 */
package com.garlelio.sdk.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garlelio.sdk.service.AppCheckService;

public class CrashApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().init(getApplicationContext());
	}

	public static class CrashHandler implements Thread.UncaughtExceptionHandler {
		/**
		 * Created lazily by getInstance and shared across the process.
		 */
		private static CrashHandler instance;
		private Thread.UncaughtExceptionHandler defaultHandler;
		private Context mContext;

		public static CrashHandler getInstance() {
			if (instance == null) {
				instance = new CrashHandler();
			}
			return instance;
		}

		private CrashHandler() {
		};

		public void init(Context context) {
			mContext = context;
			// The previous default is saved before it is replaced so crashes can still reach it. A
			// second init would save this handler itself, so the check in uncaughtException keeps
			// it from calling itself.
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			// An uncaught exception on any thread stops AppCheckService, then goes on to the earlier
			// default handler, which ends the process.
			Intent intent = new Intent(mContext,
							AppCheckService.class);
			mContext.stopService(intent);
			if (defaultHandler != null && defaultHandler != this) {
				defaultHandler.uncaughtException(thread, ex);
			}
		}

	}

}

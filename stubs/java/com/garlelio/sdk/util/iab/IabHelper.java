// Stand-in for the Google Play in-app billing helper (IabHelper): the members OrderManager calls.
// There is no Play Store here, so nobody pays: launchPurchaseFlow reports "not paid" unless a
// test called payNextPurchase(true) first. A paid purchase stays owned until consumeAsync.
// Results are posted to the main looper, as the real helper's are.
package com.garlelio.sdk.util.iab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_NOT_SET_UP = -1008;
	static final String TAG = "IabHelper";

	// What the Play Store would know: owned, unconsumed purchases, and whether the next one is paid.
	static final List<Purchase> owned = new ArrayList<Purchase>();
	static boolean payNext;

	Context context;
	String signatureBase64;
	boolean debugLog;
	boolean setupDone;
	boolean disposed;
	Handler handler = new Handler(Looper.getMainLooper());

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
		this.signatureBase64 = base64PublicKey;
	}

	/** Test-only: whether the next launchPurchaseFlow is paid (true) or answers unpaid. */
	public static synchronized void payNextPurchase(boolean paid) {
		payNext = paid;
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	void logDebug(String msg) {
		if (debugLog) {
			Log.d(TAG, msg);
		}
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		setupDone = true;
		post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public boolean subscriptionsSupported() {
		return true;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final IabResult result;
		final Inventory inventory;
		synchronized (IabHelper.class) {
			result = setupDone ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.")
					: new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up.");
			inventory = setupDone ? new Inventory(owned) : null;
		}
		logDebug("Querying inventory: " + result);
		post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(result, inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		final IabResult result;
		Purchase purchase = null;
		synchronized (IabHelper.class) {
			if (!setupDone) {
				result = new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up.");
			} else if (payNext) {
				payNext = false;
				purchase = new Purchase(sku, extraData);
				owned.add(purchase);
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
			} else {
				result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled / not paid");
			}
		}
		logDebug("Purchase of " + sku + " (request " + requestCode + "): " + result);
		final Purchase info = purchase;
		post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(result, info);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IabResult result;
		synchronized (IabHelper.class) {
			result = owned.remove(purchase)
					? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
					: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
		}
		logDebug("Consuming: " + result);
		post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	public void dispose() {
		logDebug("Disposing.");
		setupDone = false;
		disposed = true;
	}

	// Results are not delivered once the helper is disposed.
	void post(final Runnable r) {
		handler.post(new Runnable() {
			public void run() {
				if (!disposed) {
					r.run();
				}
			}
		});
	}
}

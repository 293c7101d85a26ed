package com.garlelio.sdk.api.callback;

/**
 * SDK results to the caller: actionType is the manager's operator code; faultType is a string
 * resource id.
 */
public interface IDispatcherCallback {

	void onFinished(int actionType, String response);

	void onFault(int actionType, int faultType);
}

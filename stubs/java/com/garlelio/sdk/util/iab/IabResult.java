// Stand-in for the Google Play billing helper's IabResult: the response code of a billing call
// (0 = OK) and its message.
package com.garlelio.sdk.util.iab;

public class IabResult {
	int response;
	String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}

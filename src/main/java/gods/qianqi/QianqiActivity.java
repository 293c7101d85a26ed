/*
 * Supplies the Qianqi channel to the base activity, and shows or hides the TorveRiaSDK game bar on
 * resume and pause, but only once the SDK reports that it initialised.
 */
package gods.qianqi;

import com.garlelio.sdk.api.TorveRiaSDK;

import gods.common.GodsUnityPlayerNativeActivity;
import gods.common.IChannel;

public class QianqiActivity extends GodsUnityPlayerNativeActivity
{	
	@Override
	protected IChannel CreateChannel() {
		return new Channel_Qianqi(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (TorveRiaSDK.getInstance().isInitSuccess())
		{
			TorveRiaSDK.getInstance().showGameBar();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		if (TorveRiaSDK.getInstance().isInitSuccess())
		{
			TorveRiaSDK.getInstance().closeGameBar();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Tears down the SDK before the base class clears the application's channel.
		TorveRiaSDK.getInstance().destroySDK();
		super.onDestroy();
	}
}

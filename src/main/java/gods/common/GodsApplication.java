package gods.common;

import com.garlelio.sdk.api.CrashApplication;

/**
 * The game's application: CrashApplication's crash handler plus the channel the activity hands
 * over (GodsUnityPlayerNativeActivity finds SetChannel with getDeclaredMethod, so it is declared
 * here).
 */
public class GodsApplication extends CrashApplication {

	IChannel channel;

	public void SetChannel(IChannel channel) {
		this.channel = channel;
	}
}

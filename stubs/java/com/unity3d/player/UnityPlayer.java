// Stand-in for the Unity engine's com.unity3d.player.UnityPlayer: the view the Unity game renders
// into, and UnitySendMessage, which delivers a message to a game object's script method. Here the
// message is logged and kept in MESSAGES as "object|method|message".
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
	public static final List<String> MESSAGES = Collections.synchronizedList(new ArrayList<String>());

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
		MESSAGES.add(gameObject + "|" + method + "|" + message);
	}
}

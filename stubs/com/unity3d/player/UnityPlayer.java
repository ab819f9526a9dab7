/*
 * Stand-in for the game engine's player class (com.unity3d.player.UnityPlayer): the engine is not
 * rebuilt here. The game's activity is set in currentActivity by whoever plays the engine's part;
 * UnitySendMessage prints each message sent to a game object so a person sees it.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
	}
}

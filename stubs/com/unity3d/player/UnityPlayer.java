// Stand-in for Unity's player, the engine that hosts the game and loads these plug-ins; it is not
// rebuilt here. Only the members that the plug-ins use: UnitySendMessage logs what the game object
// would receive.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}

// Stand-in for Unity's player activity, the game's launcher: like the engine's, it makes itself
// UnityPlayer.currentActivity when it is created. It runs no game.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}

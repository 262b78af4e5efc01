/*
 * Pass-through activity: when it is opened with a data URI, it sends the URI's query string to the
 * Unity object TwitterAPI through AuthorizationSuccess, then starts the app's launch activity and
 * finishes itself.
 */
package com.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class SDKTool extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent tIntent = this.getIntent(); 
		Uri myURI = tIntent.getData();
		if(myURI!=null){
			UnityPlayer.UnitySendMessage("TwitterAPI","AuthorizationSuccess",myURI.getQuery());//这里的 TwitterAPI 为unity的gameobject名称
		}

		Intent intent = getPackageManager().getLaunchIntentForPackage(getApplicationInfo().packageName);
		startActivity(intent);

		finish();


	}

    void SendLocalMessage( String msgContent ,Context mContext, int delayTime, int notify_id ){
	}
	
	void RemoveLocalMessage(Context mContext, int notify_id ){

	}


}

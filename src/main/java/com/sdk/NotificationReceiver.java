/*
 * Receives a scheduled broadcast carrying a "msg" extra and shows that text as a status-bar
 * notification. Tapping the notification opens the app's launch activity. onReceive passes the
 * text to SendLocalMessage, which takes the title and icon from the application info.
 * shownotification builds the same notification from the app_name string and app_icon drawable
 * resources. Both methods post under id 0, so a new message replaces the one already showing
 * instead of adding a second.
 */
package com.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.monstar.heroes.R;

public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent){		
		// The "msg" extra is put by PushPlugin.AddNotification; without it the value is null and
		// string concatenation turns it into the text "null".
		String msg  = intent.getStringExtra("msg");
		SendLocalMessage(msg,context);
	}
	
	
	public void shownotification( Context mContext,String msgContent){
	    
	    NotificationManager notificationManager = (NotificationManager)mContext.getSystemService( Context.NOTIFICATION_SERVICE );
	    
	    // The ticker puts the app name on one line and the message on the next, e.g.
	    // "<name>\nHello".
	    String tickerStr = mContext.getString(R.string.app_name) +"\n" + msgContent;
	    Notification pushNotification = new Notification();
        pushNotification.icon = R.drawable.app_icon;
        pushNotification.tickerText = tickerStr;
        pushNotification.when = System.currentTimeMillis();
        // Uses the same intent the launcher would use to start the app.
        Intent notificationIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getApplicationInfo().packageName);
        int notify_id = 0;
        // The request code and the notification id are both 0, so the PendingIntent and the posted
        // notification are each reused on every call.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,notify_id,notificationIntent,0);
        pushNotification.setLatestEventInfo(mContext,  mContext.getString(R.string.app_name), msgContent, contentIntent);
        // The notification is removed once the user taps it.
        pushNotification.flags |= Notification.FLAG_AUTO_CANCEL;  
        notificationManager.notify(notify_id, pushNotification);
	}
	
	
	void SendLocalMessage( String msgContent , Context mContext){
	    
	    NotificationManager notificationManager = (NotificationManager)mContext.getSystemService( Context.NOTIFICATION_SERVICE );
	    Notification pushNotification = new Notification();
	    
	    // The label is read from the application info at runtime, so this method needs no app_name
	    // resource.
	    String appname =  (String)mContext.getApplicationInfo().loadLabel(mContext.getPackageManager());
	    String tickerStr = appname +"\n" + msgContent;
	    pushNotification.icon = mContext.getApplicationInfo().icon;
        pushNotification.tickerText = tickerStr;
        Intent notificationIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getApplicationInfo().packageName);
        int notify_id = 0;
        PendingIntent contentIntent = PendingIntent.getActivity(mContext,notify_id,notificationIntent,0);
        pushNotification.setLatestEventInfo(mContext,  (String)mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()), msgContent, contentIntent);
        pushNotification.flags |= Notification.FLAG_AUTO_CANCEL;  
        notificationManager.notify(notify_id, pushNotification);
	}
	
}

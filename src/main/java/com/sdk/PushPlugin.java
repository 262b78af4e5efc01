/*
 * Schedules and cancels one-shot alarms that later broadcast a message to NotificationReceiver.
 * Each alarm is keyed by msgid, used as the PendingIntent request code. RemoveNotification
 * rebuilds a matching PendingIntent from each id so AlarmManager can find and cancel the alarm.
 * The context must be an Activity because both methods cast it.
 */
package com.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class PushPlugin {
	
	public static void AddNotification( Context context,String _msg, int _time , int msgid){

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		// _time is in seconds from now, e.g. 3600 fires one hour later.
		calendar.add(Calendar.SECOND, _time);
		Activity activity=((Activity)context);
		Intent intent = new Intent(activity,NotificationReceiver.class);		
		intent.setClass(activity, NotificationReceiver.class);
		intent.putExtra("local", true);
		intent.putExtra("msg", _msg);



		// With FLAG_UPDATE_CURRENT, reusing a msgid updates the extras of the existing
		// PendingIntent, and set() then replaces its earlier alarm, so each id has at most one
		// pending alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, msgid, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	}
	
	public static void RemoveNotification( Context context ,String _msgids  ){
		// Ids are joined with underscores, e.g. "3_7" cancels alarms 3 and 7; a part that is not
		// an integer makes parseInt throw.
		String[] ids = _msgids.split("_");
		for(String msgId : ids){

			Activity activity=((Activity)context);
			Intent intent = new Intent(activity,NotificationReceiver.class);

			//1)创建一个传给系统的PendingIntent,这个intent接着要传给AlarmManager，所以跟上面的设置要完全一样才能找到
			PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, Integer.parseInt(msgId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				//2)从AlarmManager从删除这个pendingIntent
			AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pendingIntent);


		}
	}
	   
	
}

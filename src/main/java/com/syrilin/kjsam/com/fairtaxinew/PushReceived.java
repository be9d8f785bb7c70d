/*
 * On each incoming push, lets the base receiver handle it first. It then marks the app as on a
 * hire in the AppStatus preferences and opens HireStart with the push payload as a JSON string
 * extra.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceived extends ParsePushBroadcastReceiver {
	
	@Override
    protected void onPushReceive(Context context, Intent intent) {
        super.onPushReceive(context, intent);
		
		 try {
         JSONObject pushData = new JSONObject(intent.getStringExtra("com.parse.Data"));
         Log.e("push data", pushData + "");

         SharedPreferences.Editor pref = context.getSharedPreferences(AppSettings.AppStatus, Context.MODE_PRIVATE).edit();

         pref.putInt("OnHire", 1);
         // commit writes synchronously, so OnHire is already 1 when HireStart is launched.
         pref.commit();

         Intent in = new Intent();
            in.setClassName("com.syrilin.kjsam.com.fairtaxinew", "com.syrilin.kjsam.com.fairtaxinew.HireStart");
            in.putExtra("PasData", pushData.toString());
            // A receiver's context is not an Activity, so NEW_TASK is required to start an
            // activity from here.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);

      } catch (JSONException e) {
         // If the payload is not valid JSON, neither the flag is set nor the activity launched.
         Log.e("comr", "Unexpected JSONException when receiving push");
      }
	}

}

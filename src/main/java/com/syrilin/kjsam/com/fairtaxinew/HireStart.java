/*
 * Shows the driver of a hire in progress from a JSON string passed in the "PasData" intent extra.
 * The user stays on this screen until the close button clears the OnHire flag in the app-status
 * preferences and finishes the activity. Without the extra, the driver fields keep their layout
 * text.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

public class HireStart extends Activity {


    /**
     * Stays null when no PasData extra was passed, and the profile block below then leaves the
     * fields untouched.
     */
    JSONObject pasData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hire_start);

        //Get Intent Data

        try {

            final String pasInfo = getIntent().getStringExtra("PasData");
            if (pasInfo != null) {
                //Load Data
                pasData = new JSONObject(pasInfo);
                Log.e("Hire Data", "" + pasData);
            } else {

                Log.e("Hire Data", "No Hire Data, get from Pref");

            }


            TextView txtDriverName = (TextView)findViewById(R.id.txtDriverName);
            TextView txtDriverLocation = (TextView)findViewById(R.id.txtDriverLocationName);


            //Load Profile
            if (pasData !=null) {
                // A missing driver_fname, driver_lname or driver_address throws JSONException into
                // the catch below, which also skips the close-button setup that follows.
                txtDriverName.setText(pasData.getString("driver_fname")+" "+pasData.getString("driver_lname"));
                txtDriverLocation.setText(pasData.getString("driver_address"));
            }

            Button btnCloseHire = (Button)findViewById(R.id.btnCloseHire);

            btnCloseHire.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor pref = getSharedPreferences(AppSettings.AppStatus, Context.MODE_PRIVATE).edit();
                    pref.putInt("OnHire", 0); // Clear the on-hire flag
                    // commit runs before finish, so OnHire is already 0 on disk by the time the
                    // next screen checks it.
                    pref.commit();
                    finish();
                }
            });



        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * Not calling super is what stops the back key from finishing this activity.
     */
    @Override
    public void onBackPressed() {
        // Back is disabled; the hire has to be closed
    }
}

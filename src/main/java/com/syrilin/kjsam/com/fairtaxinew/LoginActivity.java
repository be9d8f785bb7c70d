/*
 * Validates the two fields, posts them as a form to passengerLogin and reads the first object of
 * the JSON array it gets back. A client_id of 0 shows a failure prompt. Any other id is copied,
 * with the device's Parse token, into the stored Passenger before the logged flag is committed, so
 * SplashScreen sends later launches to the home screen. The progress dialog blocks the screen
 * until the reply arrives or the network fails.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.refactor.lib.colordialog.PromptDialog;

import com.andreabaccega.widget.FormEditText;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.parse.ParseInstallation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Logs the passenger in with mobile number and password. A known passenger is stored through
 * Passenger, "logged" is set to 1 and PassengerHome opens.
 */
public class LoginActivity extends Activity {

    /**
     * Both are checked on each click before login reads their text.
     */
    FormEditText txtContact, txtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        txtContact = (FormEditText) findViewById(R.id.loginContactTxt);
        txtPassword = (FormEditText) findViewById(R.id.loginPasswordTxt);

        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormEditText[] allFields = {txtContact, txtPassword};
                boolean allValid = true;
                for (FormEditText field : allFields) {
                    // testValidity comes before the &&, so every field is tested and shows its own
                    // error, even after an earlier one fails.
                    allValid = field.testValidity() && allValid;
                }
                if (allValid) {
                    login();
                }
            }
        });

        TextView signUp = (TextView) findViewById(R.id.signUpLink);
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, Registration.class));
            }
        });

        TextView forgot = (TextView) findViewById(R.id.forgotPasswordLink);
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ResetEmailActivity.class));
            }
        });
    }

    /**
     * Only called after both fields are valid; getParams reads the fields when Volley builds the
     * body, not at this moment.
     */
    private void login() {

        final SweetAlertDialog pDialog = new SweetAlertDialog(LoginActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Logging In...");
        // Not cancelable while waiting, so the user cannot start a second login; only the error
        // branch makes it cancelable.
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, AppSettings.ServerURL + "Passenger/passengerLogin", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Web Res", "" + response);
                // Dismissed before parsing, so a reply that fails to parse leaves no dialog and
                // only a log line.
                pDialog.dismiss();
                try {
                    // An empty array, a non-JSON body or a missing key throws and ends in the
                    // catch below.
                    JSONObject loggedPassenger = new JSONArray(response).getJSONObject(0);
                    // get().toString() accepts client_id sent either as a number or as a string; 0
                    // and "0" both mean no match.
                    if (loggedPassenger.get("client_id").toString().equals("0")) {
                        new PromptDialog(LoginActivity.this).setDialogType(PromptDialog.DIALOG_TYPE_WRONG)
                                .setTitleText("Failed")
                                .setContentText("Invalid mobile number or password")
                                .setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        // Stays on this screen so the user can correct the fields.
                        return;
                    }

                    Passenger passenger = new Passenger(LoginActivity.this);
                    passenger.setPassengerID(loggedPassenger.get("client_id").toString());
                    passenger.setfName(loggedPassenger.getString("fname"));
                    passenger.setlName(loggedPassenger.getString("lname"));
                    passenger.setEmail(loggedPassenger.getString("email"));
                    passenger.setContactNo(loggedPassenger.getString("contact"));
                    passenger.setImage(loggedPassenger.getString("img"));
                    // Taken from the current Parse installation at login time and stored with the
                    // passenger.
                    passenger.setPasPushToken((String) ParseInstallation.getCurrentInstallation().get("deviceToken"));
                    passenger.setPassenger();

                    SharedPreferences.Editor pref = getSharedPreferences(AppSettings.AppStatus, Context.MODE_PRIVATE).edit();
                    pref.putInt("logged", 1);
                    // commit writes synchronously, so the flag is on disk before the next screen
                    // opens.
                    pref.commit();

                    startActivity(new Intent(LoginActivity.this, PassengerHome.class));
                    // Removes the login screen from the back stack.
                    finish();
                } catch (Exception e) {
                    Log.e("Error", "" + e.getLocalizedMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volley", "Error: " + error.getMessage());
                // Reuses the progress dialog as the error message, with no confirm action.
                pDialog
                        .setTitleText("Network Error!!, Check Connection")
                        .setConfirmClickListener(null)
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                pDialog.setCancelable(true);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> JSparam = new HashMap<String, String>();
                JSparam.put("contact", txtContact.getText().toString());
                JSparam.put("password", txtPassword.getText().toString());
                return JSparam;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjRequest);
    }
}

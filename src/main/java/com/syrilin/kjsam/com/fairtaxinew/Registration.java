/*
 * Runs a two-page phone verification step that comes before sign-up. On page 0 the Send button
 * posts the entered contact number to the verification-code endpoint and moves to page 1 only when
 * the server reports success. On page 1 the Verify button posts the same contact number with the
 * typed code, and a success opens SignUpActivity carrying the number. Both requests read the
 * shared txtContact and verifyCodeTxt fields when Volley builds the request body, and each request
 * shows its own blocking progress dialog until a response or error arrives.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.refactor.lib.colordialog.PromptDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.redbooth.WelcomeCoordinatorLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Registration extends Activity {

    /**
     * Holds the two pages added in onCreate; index 0 is the contact step and index 1 is the code
     * step, and both request handlers and the back link switch between them.
     */
    WelcomeCoordinatorLayout coordinatorLayout;
    /**
     * Both requests read txtContact, so a number edited after the code was sent is the one
     * verified and passed on to sign-up.
     */
    EditText txtContact,verifyCodeTxt;
    /**
     * Adds the two pages, hides the action bar, then wires the Send, Verify and two back links;
     * the buttons only queue requests, so all navigation forward happens in the response
     * callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        coordinatorLayout = (WelcomeCoordinatorLayout) findViewById(R.id.coordinator);
        coordinatorLayout.addPage(R.layout.sigunup_page_1, R.layout.sigunup_page_2);

        ActionBar actionBar =  getActionBar();
        actionBar.hide();//hide the action bar
        Button sendCode = (Button)findViewById(R.id.sendVerCodeButton);
        Button VerifyButton = (Button)findViewById(R.id.VerifyButton);
        VerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyCode();
            }
        });

        txtContact = (EditText) findViewById(R.id.contactTxt);
        verifyCodeTxt = (EditText) findViewById(R.id.verifyCodeTxt);

        TextView backOneLogin = (TextView)findViewById(R.id.backToLgin);
        backOneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView backTofirst = (TextView) findViewById(R.id.backTofirst);
        backTofirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to page 0 so a different number can be entered and a new code
                // requested.
                coordinatorLayout.setCurrentPage(0,true);
            }
        });

        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode();
            }
        });


    }

    /**
     * Settings is consumed with no action, and the home item closes the screen; anything else
     * falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        else if(id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Posts the contact number and waits for a JSON array whose first object carries client_id.
     * For example, [{"client_id":"1"}] or [{"client_id":1}] both match, because the value is
     * converted to a string before the compare, and page 1 is shown. [{"client_id":"0"}] leaves
     * the user on page 0 with no message. Text that is not an array, or an empty array where
     * getJSONObject(0) throws, shows the toast instead.
     */
    private void sendCode(){

        final SweetAlertDialog pDialog = new SweetAlertDialog(Registration.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Sending Code...");
        // Non-cancelable so the user cannot start a second request while this one is pending.
        pDialog.setCancelable(false);
        pDialog.show();
        StringRequest jsonObjRequest=new StringRequest(Request.Method.POST, AppSettings.ServerURL+"Passenger/sendVerificationCode", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Web Res", "" + response);
                Log.e("Web", response);
                try{
                    JSONArray res = new JSONArray(response);
                    JSONObject loggedPassenger = res.getJSONObject(0);
                    if(loggedPassenger.get("client_id").toString().equals("1")){
                        coordinatorLayout.setCurrentPage(1,true);
                    }
                    // Dismissed on both outcomes of the check, after any page change.
                    pDialog.dismiss();
                }catch (Exception e){
                    pDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Something Went wrong!!", Toast.LENGTH_LONG).show();
                    Log.e("Error", e.getLocalizedMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volley", "Error: " + error.getMessage());
                error.printStackTrace();
                Log.e("Web", "Network Error" + error.getLocalizedMessage());
                // The progress dialog itself is turned into an error alert rather than dismissed,
                // so it stays on screen until the user closes it.
                pDialog
                        .setTitleText("Network Error!!, Check Connection")
                        .setConfirmClickListener(null)
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                // Needed because the dialog was made non-cancelable while loading; without this
                // the error alert could not be closed by back or an outside tap.
                pDialog.setCancelable(true);
            }
        }){
            @Override
            public String getBodyContentType() {
                // Form encoding makes Volley send the getParams map as key=value pairs in the POST
                // body.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> JSparam = new HashMap<String, String>();
                JSparam.put("contact", txtContact.getText().toString());
                Log.e("contact","JSparam" + JSparam);
                return JSparam;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjRequest);


    }

    /**
     * Posts contact and verify_code and reads client_id from the first element of the returned
     * array, just as sendCode does. On "1" it opens sign-up; any other value shows an "Invalid
     * code" prompt and leaves page 1 open for another try.
     */
    private void verifyCode(){

        final SweetAlertDialog pDialog = new SweetAlertDialog(Registration.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Verifying Code...");
        pDialog.setCancelable(false);
        pDialog.show();
        StringRequest jsonObjRequest=new StringRequest(Request.Method.POST, AppSettings.ServerURL+"Passenger/verifyCode", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Web Res", "" + response);
                Log.e("Web", response);
                try{
                    JSONArray res = new JSONArray(response);
                    JSONObject loggedPassenger = res.getJSONObject(0);
                    if(loggedPassenger.get("client_id").toString().equals("1")){

                        Intent intent = new Intent(Registration.this, SignUpActivity.class);
                        // The number is read again at response time, so it is whatever the field
                        // holds when the reply arrives.
                        intent.putExtra("contact_no", txtContact.getText().toString());
                        startActivity(intent);
                    }else{
                        new PromptDialog(Registration.this).setDialogType(PromptDialog.DIALOG_TYPE_WRONG)
                                .setTitleText("Failed")
                                .setContentText("Invalid code")
                                .setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();

                    }
                    // Runs after either branch, so the progress dialog closes whether the code
                    // matched or not.
                    pDialog.dismiss();
                }catch (Exception e){
                    pDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Something Went wrong!!", Toast.LENGTH_LONG).show();
                    Log.e("Error", e.getLocalizedMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volley", "Error: " + error.getMessage());
                error.printStackTrace();
                Log.e("Web", "Network Error" + error.getLocalizedMessage());
                // Unlike sendCode, a network error here closes the progress dialog and shows a
                // separate warning prompt.
                pDialog
                        .dismissWithAnimation();
                new PromptDialog(Registration.this).setDialogType(PromptDialog.DIALOG_TYPE_WARNING)
                        .setTitleText("Failed")
                        .setContentText("Network Error!!, Check Connection")
                        .setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                            @Override
                            public void onClick(PromptDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();

            }
        }){
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> JSparam = new HashMap<String, String>();
                JSparam.put("contact", txtContact.getText().toString());
                JSparam.put("verify_code", verifyCodeTxt.getText().toString());
                // log only the keys so the verification code stays out of the log
                Log.e("contact","JSparam" + JSparam.keySet());
                return JSparam;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjRequest);


    }
}

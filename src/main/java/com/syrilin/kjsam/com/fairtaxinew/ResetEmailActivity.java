/*
 * Offers two ways to start a password reset, both ending in ResetTokenActivity. The email path
 * posts the address from txtemail to the reset-email endpoint. It reads a "result" field from the
 * JSON object that comes back, and on success it closes this screen and passes the address under
 * EXTRA_MESSAGE. The phone path uses two pages: Send posts the contact number and moves to page 1
 * when the first array element's client_id is "1". Verify then posts the number and code, and on
 * success it passes the number under "contact_no". Every request shows a non-cancelable progress
 * dialog until its listener runs. The form fields are read when Volley builds the request body.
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

import com.andreabaccega.widget.FormEditText;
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

public class ResetEmailActivity extends Activity {

    /**
     * Of these, only txtContact and verifyCodeTxt are looked up in onCreate and read by the
     * requests below.
     */
    EditText txtEmail,txtContact,verifyCodeTxt,txtFname,txtLname,txtPassword;
    /**
     * The email field actually sent by sendEmail; it is separate from the txtEmail field above.
     */
    FormEditText txtemail;
    /**
     * Intent extra key for the email path only; the phone path uses "contact_no" instead, so the
     * token screen receives one key or the other depending on how it was reached.
     */
    public final static String EXTRA_MESSAGE = "com.syrilin.kjsam.com.fairtaxi.MESSAGE";
    /**
     * Page 0 is the contact step and page 1 the code step; sendCode's success handler and the back
     * link move between them.
     */
    WelcomeCoordinatorLayout coordinatorLayout;

    /**
     * Sets up both reset paths. The code pages are added and the action bar hidden, then the Send,
     * Verify, back and email buttons are wired. Every button only queues a network request or
     * changes the page; leaving the screen happens in the response callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_email);

        ActionBar actionBar =  getActionBar();
        actionBar.hide();//hide the action bar

        coordinatorLayout = (WelcomeCoordinatorLayout) findViewById(R.id.coordinator);
        coordinatorLayout.addPage(R.layout.sigunup_page_1, R.layout.sigunup_page_2);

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
                // Returns to page 0 so a different number can be entered and a new code sent.
                coordinatorLayout.setCurrentPage(0,true);
            }
        });

        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               sendCode();
            }
        });

        // The email button reads txtemail only when its request body is built.
        txtemail = (FormEditText) findViewById(R.id.txtemail);
        findViewById(R.id.sendEmailButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });

    }

    /**
     * Settings is consumed with no action and home closes the screen; other items go to the
     * default handling.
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
     * Posts the email address and expects a JSON object with a "result" field. A "0" result, a
     * missing field or a reply that is not a JSON object all end in the catch block, which turns
     * the progress dialog into an error alert. Any other result value counts as success.
     */
    public void sendEmail() {
        // Uses the window's context rather than the activity reference that the other two requests
        // use.
        final SweetAlertDialog pDialog = new SweetAlertDialog(getWindow().getContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest jsonObjRequest=new StringRequest(Request.Method.POST, AppSettings.ServerURL+"Passenger/passwordResetEmail", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Web Res", "" + response);
                try {


                    Log.e("Web", response);
                    JSONObject resp = new JSONObject(response);
                    String resCode = resp.getString("result");
                    // For example, {"result":"0"} and {"result":0} both fail here, because
                    // getString converts the value to a string; {"result":"1"} goes on to the
                    // token screen.
                    if (resCode.equals("0")) {
                        // Throwing sends the "0" case down the same catch path as parse errors, so
                        // there is one failure display.
                        throw new Exception();
                    }

                    pDialog.dismissWithAnimation();
                    // finish() does not stop the rest of this block. It removes this screen, so
                    // going back from the token screen skips it.
                    finish();
                    Intent intent = new Intent(getApplicationContext(), ResetTokenActivity.class);
                    // The address is read from the field at response time, not when the button was
                    // pressed.
                    intent.putExtra(EXTRA_MESSAGE, txtemail.getText().toString());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    pDialog
                            .setTitleText("Failed To Send Email Try Again!!")
                            .setConfirmClickListener(null)
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    // Lets the user close the alert, since the dialog was non-cancelable while
                    // loading.
                    pDialog.setCancelable(true);
                }
}
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volley", "Error: " + error.getMessage());
                error.printStackTrace();
                Log.e("Web", "Network Error" + error.getLocalizedMessage());
                // The progress dialog is reused as the error alert rather than replaced.
                pDialog
                        .setTitleText("Network Error!!, Check Connection")
                        .setConfirmClickListener(null)
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                pDialog.setCancelable(true);
            }
        }){
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> JSparam = new HashMap<String, String>();
                JSparam.put("email", txtemail.getText().toString());
                return JSparam;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjRequest);


    }
    /**
     * Posts the contact number and reads client_id from the first object of a JSON array. A value
     * that converts to "1" shows page 1; any other value silently stays on page 0. A malformed or
     * empty array throws, and the catch shows a toast. The progress dialog is dismissed in every
     * path except a network error, where it becomes a closable error alert.
     */
    private void sendCode(){

        final SweetAlertDialog pDialog = new SweetAlertDialog(ResetEmailActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Sending Code...");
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
                pDialog
                        .setTitleText("Network Error!!, Check Connection")
                        .setConfirmClickListener(null)
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                // Needed because the dialog was made non-cancelable while the request was pending.
                pDialog.setCancelable(true);
            }
        }){
            @Override
            public String getBodyContentType() {
                // Form encoding makes Volley send the getParams map in the POST body.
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
     * Posts contact and verify_code and checks client_id in the first array element. On "1" it
     * opens ResetTokenActivity with the number under "contact_no", but unlike the email path it
     * does not finish this screen, so back returns here. Any other value shows an "Invalid code"
     * prompt and keeps page 1 open for another attempt.
     */
    private void verifyCode(){

        final SweetAlertDialog pDialog = new SweetAlertDialog(ResetEmailActivity.this, SweetAlertDialog.PROGRESS_TYPE);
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
                        Intent intent = new Intent(ResetEmailActivity.this, ResetTokenActivity.class);
                        // The number is read again when the response arrives, so an edit made
                        // after sending the code is what gets passed on.
                        intent.putExtra("contact_no", txtContact.getText().toString());
                        startActivity(intent);
                    }else{
                        new PromptDialog(ResetEmailActivity.this).setDialogType(PromptDialog.DIALOG_TYPE_WRONG)
                                .setTitleText("Failed")
                                .setContentText("Invalid code")
                                .setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();

                    }
                    // Runs after both the success and invalid-code branches, so the progress
                    // dialog always closes here.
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
                // A network error closes the progress dialog and shows a separate warning prompt,
                // unlike sendCode, which reuses the same dialog.
                pDialog
                        .dismissWithAnimation();
                new PromptDialog(ResetEmailActivity.this).setDialogType(PromptDialog.DIALOG_TYPE_WARNING)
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
                Log.e("contact", "JSparam" + JSparam.keySet());
                return JSparam;
            }

        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjRequest);


    }
}

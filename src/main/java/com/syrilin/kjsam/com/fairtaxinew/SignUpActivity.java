/*
 * Fills the contact field from the intent, reads the Parse device token once, and on a valid form
 * posts the fields to passengerSignup as a URL-encoded form. The reply's client_id decides the
 * toast and whether the screen closes. Every reply and every network failure is handled through
 * the progress dialog opened before sending.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.widget.FormEditText;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.parse.ParseInstallation;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sign-up form for the number that Registration verified, passed under "contact_no".
 */
public class SignUpActivity extends Activity {

    /**
     * Declared as EditText, but the click handler casts four of them to FormEditText, so the
     * layout must use FormEditText for those fields.
     */
    EditText txtFname,txtLname, txtEmail,txtPassword,txtContact;
    Button btnRegister;
    /**
     * Sent as pas_device_token by processRegistration.
     */
    String deviceToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        txtFname = (EditText) findViewById(R.id.fnameSignUp);
        txtLname = (EditText) findViewById(R.id.editTextSignUp);
        txtEmail = (EditText) findViewById(R.id.emailSignUp);
        txtPassword = (EditText) findViewById(R.id.PasswordTxtSignUp);
        txtContact = (EditText) findViewById(R.id.contactSignUp);
        // When the intent has no contact_no this is null, and the field is left empty.
        txtContact.setText(getIntent().getStringExtra("contact_no"));
        // Read once here, so a token that appears later is not sent.
        deviceToken = (String) ParseInstallation.getCurrentInstallation().get("deviceToken");

        btnRegister = (Button) findViewById(R.id.signupButtonSignUp);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact field is not in this list, so its number is not validated here.
                FormEditText[] allFields = {(FormEditText) txtFname, (FormEditText) txtLname, (FormEditText) txtEmail, (FormEditText) txtPassword};
                boolean allValid = true;
                for (FormEditText field : allFields) {
                    // Calling testValidity first makes every field show its error, not just the
                    // first invalid one.
                    allValid = field.testValidity() && allValid;
                }
                if (allValid) {
                    processRegistration();
                }
            }
        });
    }

    /**
     * Posts the sign-up form. The reply is a JSON array whose first object carries client_id: 0
     * means the account was not created, 1 means it was created and the screen closes, and 3 means
     * the mobile number already exists. Any other value dismisses the dialog and shows nothing.
     */
    private void processRegistration(){

        final SweetAlertDialog pDialog = new SweetAlertDialog(SignUpActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Signing Up...");
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest jsonObjRequest=new StringRequest(Request.Method.POST, AppSettings.ServerURL+"Passenger/passengerSignup", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Web Res", "" + response);
                Log.e("Web", response);
                try {
                    // An empty array or a non-JSON body throws here and ends in the catch, which
                    // shows a toast.
                    JSONArray res = new JSONArray(response);
                    // Only the first element is read; any further elements are ignored.
                    JSONObject loggedPassenger = res.getJSONObject(0);
                    // Dismissed only after the first element is found, so the catch must dismiss
                    // it itself for unreadable replies.
                    pDialog.dismiss();
                    // getInt also accepts a numeric string such as "1", so the server may send
                    // client_id either as a number or as a string.
                    if (loggedPassenger.getInt("client_id") == 0) {
                        Toast.makeText(getApplicationContext(), "Unable to create account !!", Toast.LENGTH_LONG).show();
                    } else if (loggedPassenger.getInt("client_id") == 1) {
                        Toast.makeText(getApplicationContext(), "Account successfully Created!!", Toast.LENGTH_LONG).show();
                        finish();
                    } else if (loggedPassenger.getInt("client_id") == 3) {
                        // Leaves the screen open, as code 0 does; only code 1 closes it.
                        Toast.makeText(getApplicationContext(), "Mobile No Exist!!", Toast.LENGTH_LONG).show();

                    }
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
                // The dialog becomes cancelable only after it turns into an error message. While
                // the request runs it stays non-cancelable and blocks the screen.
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
                try {
                    JSparam.put("fname", URLEncoder.encode(txtFname.getText().toString(), "UTF-8"));
                    JSparam.put("lname", URLEncoder.encode(txtLname.getText().toString(), "UTF-8"));
                    JSparam.put("email", txtEmail.getText().toString());
                    JSparam.put("contact", URLEncoder.encode(txtContact.getText().toString(), "UTF-8"));
                    JSparam.put("password",URLEncoder.encode(txtPassword.getText().toString(), "UTF-8"));
                    // img and gender are fixed values and do not come from the form.
                    JSparam.put("img",URLEncoder.encode("User Image", "UTF-8"));
                    JSparam.put("gender", URLEncoder.encode("m", "UTF-8"));
                    // URLEncoder.encode throws on a null deviceToken, and the catch then returns
                    // the map without pas_device_token. A failure on an earlier key likewise drops
                    // every key after it.
                    JSparam.put("pas_device_token", URLEncoder.encode(deviceToken, "UTF-8"));

                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // Returned even after a failure, so the request is still sent with whatever keys
                // were added.
                return JSparam;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjRequest);


    }
}

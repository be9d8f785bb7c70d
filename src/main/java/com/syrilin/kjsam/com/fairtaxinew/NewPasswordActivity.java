/*
 * Lets the user set a new password: both fields are validated and compared, then posted to the
 * passwordReset endpoint together with the email passed in the launching intent. onCreate wires
 * the button and reads the email. The click handler calls changePassword only when validation
 * passes and the two entries match. changePassword shows a blocking progress dialog and sends a
 * form-encoded POST through the shared request queue. On success it moves to the login screen in a
 * fresh task; on failure the same dialog turns into a dismissible error.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.widget.FormEditText;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewPasswordActivity extends Activity {

    FormEditText txtpass, txtrepass;
    /**
     * Read from the launching intent at the end of onCreate; it is used only when a click sends
     * the request.
     */
    String email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        //action bar
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6461AB")));

        Button changePassword = (Button)findViewById(R.id.btnChangePass);
        txtpass = (FormEditText)findViewById(R.id.txtNewPassword);
        txtrepass = (FormEditText)findViewById(R.id.txtNewRePassword);

        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //validate all fields
                FormEditText[] allFields = {txtpass, txtrepass};
                boolean allValid = true;
                for (FormEditText field: allFields) {
                    // testValidity runs before the &&, so every field is checked and shows its own
                    // error even after an earlier field has failed.
                    allValid = field.testValidity() && allValid;
                }

                if(allValid) {
                    // The match is checked only after both fields pass their own rules; a mismatch
                    // shows a plain dialog and sends nothing.
                    if (txtpass.getText().toString().equals(txtrepass.getText().toString())) {
                    changePassword();
                    } else {
                        SweetAlertDialog PasswordDialog = new SweetAlertDialog(getWindow().getContext()).setTitleText("Passwords Doesn't Match!");
                    PasswordDialog.show();
                    }

            }

            }
        });

        email = getIntent().getStringExtra("com.syrilin.kjsam.com.fairtaxi.MESSAGE");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }else if (id == android.R.id.home) {
            // The up button closes this screen instead of navigating to a parent.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void changePassword() {
        // The dialog cannot be cancelled while the request is in flight. Both callbacks reuse this
        // same dialog rather than opening a new one.
        final SweetAlertDialog pDialog = new SweetAlertDialog(getWindow().getContext(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest jsonObjRequest = new StringRequest(Request.Method.POST,
               AppSettings.ServerURL+"Passenger/passwordReset", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                VolleyLog.d("Web Res", "" + response);

                try {
                    Log.e("Web", response);

                    JSONObject obj = new JSONObject(response);

                    String result = obj.getString("result");
                    // A result of "0" is thrown into the catch below, so it takes the same failure
                    // path as an unparsable reply or a missing result key. Any other value counts
                    // as success.
                    if(result.equals("0")){
                        throw new Exception();
                    } else {
                        pDialog.dismissWithAnimation();

                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back on the
                        // login screen cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    pDialog.setTitleText("Failed To Change Password Try Again!").setConfirmClickListener(null).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    // Made cancelable again so the user can close the error and retry with the
                    // button.
                    pDialog.setCancelable(true);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volley", "Error: " + error.getMessage());
                error.printStackTrace();
                Log.e("Web", "Network Error" + error.getLocalizedMessage());
                pDialog.setTitleText("Network Error!!, Check Connection").setConfirmClickListener(null).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                pDialog.setCancelable(true);
            }

        }){
            @Override
            public String getBodyContentType() {

                // Matches getParams, whose map Volley encodes as form fields in the request body.
                return ("application/x-www-form-urlencoded; charset=UTF-8");
            }



            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> JSparam = new HashMap<String, String>();

                JSparam.put("email", email);
                // The confirmation field is sent; the click handler has already required it to
                // equal txtpass.
                JSparam.put("password", txtrepass.getText().toString());

                return JSparam;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjRequest);
    }
}

/*
 * Reads from the intent which channel the token came by, validates the typed token and posts it to
 * verifyResetToken together with the e-mail or the number. A reply whose result is "1" must also
 * carry the account's e-mail, which is passed on to NewPasswordActivity. Any other result shows an
 * invalid-token prompt. The progress dialog blocks the screen until a reply or a network error
 * arrives.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.refactor.lib.colordialog.PromptDialog;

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

/**
 * Checks the reset token that was sent: the e-mailed one (address under EXTRA_MESSAGE) or the SMS
 * code (number under "contact_no"). An accepted token opens NewPasswordActivity with the
 * account's e-mail.
 */
public class ResetTokenActivity extends Activity {

    FormEditText txtToken;
    /**
     * email is null when the intent lacks EXTRA_MESSAGE, and getParams then sends contact instead.
     */
    String email, contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_token);

        email = getIntent().getStringExtra(ResetEmailActivity.EXTRA_MESSAGE);
        contact = getIntent().getStringExtra("contact_no");
        txtToken = (FormEditText) findViewById(R.id.txtToken);

        Button btnVerify = (Button) findViewById(R.id.btnVerifyToken);
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid token shows the field's error and sends nothing.
                if (txtToken.testValidity()) {
                    verifyToken();
                }
            }
        });
    }

    private void verifyToken() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(ResetTokenActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Verifying...");
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, AppSettings.ServerURL + "Passenger/verifyResetToken", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Web Res", "" + response);
                // Dismissed before parsing, so an unreadable reply, or a result of "1" with no
                // email key, only logs the error.
                pDialog.dismiss();
                try {
                    JSONObject resp = new JSONObject(response);
                    if (resp.getString("result").equals("1")) {
                        Intent intent = new Intent(ResetTokenActivity.this, NewPasswordActivity.class);
                        // The e-mail comes from the reply, not the intent, so the SMS path, which
                        // had no e-mail, still passes one on.
                        intent.putExtra(ResetEmailActivity.EXTRA_MESSAGE, resp.getString("email"));
                        startActivity(intent);
                        // Closes the token page so that Back does not return to it.
                        finish();
                    } else {
                        new PromptDialog(ResetTokenActivity.this).setDialogType(PromptDialog.DIALOG_TYPE_WRONG)
                                .setTitleText("Failed")
                                .setContentText("Invalid token")
                                .setPositiveListener("OK", new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                } catch (Exception e) {
                    Log.e("Error", "" + e.getLocalizedMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volley", "Error: " + error.getMessage());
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
                // When both values are present the e-mail is used and the number is not sent.
                if (email != null) {
                    JSparam.put("email", email);
                } else {
                    JSparam.put("contact", contact);
                }
                // The token goes as typed; Volley form-encodes every value in UTF-8.
                JSparam.put("token", txtToken.getText().toString());
                return JSparam;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjRequest);
    }
}

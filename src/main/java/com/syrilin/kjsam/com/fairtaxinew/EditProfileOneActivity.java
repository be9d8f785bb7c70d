/*
 * Lets a passenger edit their name, email, contact number and password across the three pages of a
 * WelcomeCoordinatorLayout, starting from the values Passenger has stored. Two continue buttons
 * move the pager forward. The final button validates every field and checks that the two password
 * entries agree, and only then calls processProfileUpdate. That method posts the form through the
 * shared Volley queue and reads the first object of a JSON array, whose client_id reports failure
 * (0) or success (1). On success it clears the "logged" flag in the app-status preferences and
 * restarts at LoginActivity in a fresh task, so the passenger signs in again.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.parse.ParseInstallation;
import com.redbooth.WelcomeCoordinatorLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditProfileOneActivity extends Activity {


    /**
     * Holds the three pages added in onCreate; the continue buttons address them by zero-based
     * index, so 1 and 2 are the second and third pages.
     */
    WelcomeCoordinatorLayout coordinatorLayout;
    /**
     * Bound once in onCreate; getParams reads their text again when Volley builds the request
     * body.
     */
    FormEditText emailTxt, fnameTxt, lnameTxt, contactTxt,passwordTxt,passwordReTxt;
    FormEditText txtLname,txtFname,txtContact,txtEmail,txtPassword;
    /**
     * The "Passenger" preferences file, which getParams reads for the PassengerID sent as
     * client_id; in onResponse a local editor of the same name shadows it and points at the
     * AppSettings.AppStatus file instead.
     */
    SharedPreferences pref;
    Context _context;
    String deviceToken;

    Button btnRegister;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_one);

        //WelcomeCoordinatorLayout
        coordinatorLayout = (WelcomeCoordinatorLayout) findViewById(R.id.coordinator);
        // The fields and buttons looked up below live inside these page layouts, so the pages must
        // be added before the findViewById calls or those calls return null.
        coordinatorLayout.addPage(R.layout.profile_update_page, R.layout.profile_update_page_two, R.layout.profile_update_page_three);

        emailTxt=(FormEditText) findViewById(R.id.emailSignUp);
        fnameTxt=(FormEditText) findViewById(R.id.fnameSignUp);
        lnameTxt=(FormEditText) findViewById(R.id.editTextSignUp);
        contactTxt=(FormEditText) findViewById(R.id.contactSignUp);
        passwordTxt=(FormEditText) findViewById(R.id.PasswordTxtSignUp);
        passwordReTxt=(FormEditText) findViewById(R.id.PasswordReTxtSignUp);

        final Button nextone = (Button) findViewById(R.id.continueOneButtonSignUp);
        final Button nexttwo = (Button) findViewById(R.id.continueTwoButtonSignUp);
        final Button update = (Button) findViewById(R.id.signupButtonSignUp);

        Passenger passenger = new Passenger(this);
        pref = getSharedPreferences("Passenger", Context.MODE_PRIVATE);

        HashMap<String, String> pass= passenger.getPassenger();
        // toString is called on each stored value, so all four keys must hold non-null values or
        // onCreate throws a NullPointerException.
        fnameTxt.setText(pass.get("fName").toString());
        lnameTxt.setText(pass.get("lName").toString());
        contactTxt.setText(pass.get("ContactNo").toString());
        emailTxt.setText(pass.get("email").toString());

        // getActionBar returns null when the theme has no action bar, and every call below assumes
        // that one exists.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.custom_logo2);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#000000"));
        actionBar.setBackgroundDrawable(colorDrawable);

        nextone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coordinatorLayout.setCurrentPage(1, true);
            }
        });
        nexttwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coordinatorLayout.setCurrentPage(2, true);
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both password fields are listed, so an empty or invalid confirmation stops the
                // update as well.
                FormEditText[] allFields    = { fnameTxt, lnameTxt, passwordTxt,emailTxt,contactTxt,passwordReTxt};
                boolean allValid = true;
                for (FormEditText field: allFields) {
                    // testValidity is called before the && so that every field runs its check and
                    // shows its own error; written the other way round, short-circuiting would
                    // skip all fields after the first invalid one.
                    allValid = field.testValidity() && allValid;
                }

                if (allValid) {
                    // The match check runs only once every field is valid, and a mismatch shows
                    // the dialog without sending any request.
                    if (!passwordTxt.getText().toString().equals(passwordReTxt.getText().toString())){


                        new PromptDialog(EditProfileOneActivity.this)
                                .setDialogType(PromptDialog.DIALOG_TYPE_WRONG)
                                .setTitleText("Failed")
                                .setContentText("Password Don't Not Match")
                                .setPositiveListener("Dismiss",new PromptDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }else{
                            processProfileUpdate();
                    }
                }

            }
        });

    }

    private void processProfileUpdate() {

        // Non-cancellable while the request is in flight; the success path dismisses it and both
        // error paths make it cancellable after turning it into an error alert.
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Signing Up...");
        pDialog.setCancelable(false);
        pDialog.show();


        StringRequest jsonObjRequest = new StringRequest(Request.Method.POST,
                AppSettings.ServerURL+ "Passenger/passengerProfilelUpdate",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Web Res", "" + response);
                        Log.e("Web", response);

                        try {
                            // A reply that is not an array, an empty array (getJSONObject(0)
                            // throws) or a missing client_id all go to the catch block, and
                            // because dismissal happens only after parsing, the dialog is still
                            // showing there to become the error alert.
                            JSONArray result =new JSONArray(response);
                            JSONObject loggedPassenger = result.getJSONObject(0);


                            pDialog.dismissWithAnimation();


                            // Stores the Parse installation's deviceToken in the field; the cast
                            // throws ClassCastException into the catch block if that value is not
                            // a String.
                            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
                            deviceToken=(String) installation.get("deviceToken");
                            // client_id 0 means the server rejected the update; any value other
                            // than 0 or 1 matches neither branch, leaving the dialog dismissed and
                            // no message shown.
                            if (loggedPassenger.getInt("client_id")==0){
                                new PromptDialog(EditProfileOneActivity.this)
                                        .setDialogType(PromptDialog.DIALOG_TYPE_WRONG)
                                        .setTitleText("Failed")
                                        .setContentText("Profile Update Failed Try Again!")
                                        .setPositiveListener("Dismiss",new PromptDialog.OnPositiveListener() {
                                            @Override
                                            public void onClick(PromptDialog dialog) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                            else if(loggedPassenger.getInt("client_id")==1) {

                                Context c = getApplicationContext();
                                Toast.makeText(c, "Profile Updated", Toast.LENGTH_LONG).show();

                                // Log the passenger out so they sign in again with the new details
                                SharedPreferences.Editor pref = getSharedPreferences(AppSettings.AppStatus, Context.MODE_PRIVATE).edit();
                                pref.putInt("logged", 0);
                                // commit writes synchronously, so logged is already 0 on disk
                                // before LoginActivity starts.
                                pref.commit();

                                // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                                // FLAG_ACTIVITY_NEW_TASK, and together they drop every activity in
                                // the task before LoginActivity opens.
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            // Closing all the Activities
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                // Finishing is still needed here, because the cleared task does
                                // not end this activity's own code path.
                                finish();

                            }


                        } catch (Exception e1) {
                            Log.e("Error", e1.getLocalizedMessage());
                            // Reuses the progress dialog as the error alert and makes it
                            // cancellable so the passenger can close it and try again.
                            pDialog.setTitleText("Something Went wrong!!")
                                    .setConfirmClickListener(null)
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            pDialog.setCancelable(true);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volley", "Error: " + error.getMessage());
                error.printStackTrace();
                Log.e("Web", "Network Error" + error.getLocalizedMessage());
                // Any Volley failure, such as a timeout, no connection or an error HTTP status,
                // ends here with the same alert.
                pDialog.setTitleText("Network Error!!, Check Connection")
                        .setConfirmClickListener(null)
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                pDialog.setCancelable(true);
            }
        }) {



            @Override
            public String getBodyContentType() {
                // Form encoding makes Volley send the getParams map as URL-encoded key=value pairs
                // in the POST body.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Form parameters
                HashMap<String, String> JSparam = new HashMap<>();

                try {
                    JSparam.put("fname", fnameTxt.getText().toString());
                    JSparam.put("lname", lnameTxt.getText().toString());
                    JSparam.put("email", emailTxt.getText().toString());
                    JSparam.put("contact", contactTxt.getText().toString());
                    JSparam.put("password", passwordTxt.getText().toString());
                    // client_id comes from the PassengerID key of the Passenger preferences loaded
                    // in onCreate, not from anything the user typed.
                    JSparam.put("client_id", pref.getString("PassengerID", null));


                } catch (Exception e) {
                    e.printStackTrace();
                }

                return JSparam;
            }

        };
// Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjRequest);

}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }
        else if (id == android.R.id.home) {
            // Home/Up closes this screen and returns to the activity beneath it in the back stack.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows the signed-in passenger's past hires in a list. onCreate loads the stored passenger and
 * calls getHires, which posts its PassengerID as client_id behind a non-cancellable progress
 * dialog. The reply is parsed as a JSON array, and each object becomes a ten-string array in a
 * fixed order that HistoryAdapter reads by index to build each row. Network errors turn the dialog
 * into a cancellable error alert, while parse errors show a toast.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HireHistoryController extends Activity {


    /**
     * Read once in onCreate; getParams takes PassengerID from it when the request body is built.
     */
    HashMap<String, String> passenger;
    /**
     * The most recently parsed reply, replaced on every successful response.
     */
    JSONArray result;
    ListView historyList;
    HistoryAdapter myAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hire_history);

        //Init Variables
        historyList=(ListView)findViewById(R.id.hire_list);
        Passenger pas=new Passenger(getApplicationContext());
        passenger =pas.getPassenger();

        // A null divider removes the separator lines between rows, so the row layout alone
        // provides the spacing.
        historyList.setDivider(null);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setCustomView(R.layout.custom_logo);


        // Called once per onCreate, so recreating the activity sends the request again.
        getHires();

    }



    public void getHires(){


        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest jsonObjRequest = new StringRequest(Request.Method.POST,
                AppSettings.ServerURL+"passenger/getHireDetailsByPassenger",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("Web Res history", "" + response);

                       // The dialog is dismissed before parsing, so a parse failure is reported by
                       // the toast in the catch block rather than by the dialog.
                       pDialog.dismiss();

                        if(response.equals(null)){
                        }else{
                            //Ready to use the result
                            try {

                                // A reply that is not a JSON array goes straight to the catch
                                // block and no adapter is set.
                                result = new JSONArray(response);
                                Log.e("Web Res orders", "" + result);


                                ArrayList<String[]> mArrayList = new ArrayList<>();
                                for (Integer i = 0; result.length() > i; i++) {

                                    // The ten strings built below follow the index order
                                    // HistoryAdapter relies on: 0 date, 1 time, 2 amount, 3
                                    // status, 4 brand, 5 model, 6 start address, 7 end address, 8
                                    // driver image file name, 9 vehicle type; if any object lacks
                                    // one of these keys, getString throws and the whole list is
                                    // abandoned.
                                    JSONObject temp = null;
                                    try {
                                        temp =  result.getJSONObject(i);
                                    } catch (JSONException e2) {
                                        e2.printStackTrace();
                                    }

                                    //DB txt to show
                                    String[] data= {
                                            temp.getString("start_date"),
                                            temp.getString("start_time"),
                                            temp.getString("hire_amount"),
                                            temp.getString("hire_status"),
                                            temp.getString("brand"),
                                            temp.getString("model"),
                                            temp.getString("start_location_address"),
                                            temp.getString("end_location_address"),
                                            temp.getString("driver_profile_image"),
                                            temp.getString("vehicle_type"),


                                    };

                                mArrayList.add(data);


                                }

                                // Built only after every object has parsed; an empty array gives
                                // an empty list with no rows.
                                myAdapter = new HistoryAdapter(HireHistoryController.this,mArrayList);
                                historyList.setAdapter(myAdapter);


                            }catch (Exception e1){
                                e1.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Something Went wrong!!", Toast.LENGTH_LONG).show();
                            }




                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volley", "Error: " + error.getMessage());
                error.printStackTrace();
                Log.e("Web", "Network Error" + error.getLocalizedMessage());
                // Turns the progress dialog into the error alert and makes it cancellable, since
                // nothing else closes it on this path.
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

                // Form parameters
                HashMap<String, String> JSparam = new HashMap<>();

                // If PassengerID is missing from the stored passenger, the value here is null.
                JSparam.put("client_id",passenger.get("PassengerID"));


                // Logs the outgoing form, client_id included.
                Log.e("Web Res history", "" + JSparam);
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
            // Home/Up closes the history screen.
            finish();
            return true;
        }



        return super.onOptionsItemSelected(item);


    }
}

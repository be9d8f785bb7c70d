/*
 * Fragment that takes the pickup point from the last known GPS or network location each time it
 * resumes. It then asks the server for the number of nearby drivers of VEHICLE_TYPE and for one
 * driver to keep. The driver, place and type held in its fields later form the hire that
 * openRequestActivity stores and posts to requestHire. The buttons hand work to the hosting
 * activity, which must therefore be a PassengerHome; the hire-option button stays disabled until
 * PassengerHome calls hireOptionClose.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The pickup screen inside PassengerHome: the pickup place (the device's last known location),
 * the drivers near it for VEHICLE_TYPE, and the buttons that open the hire option, the fares and
 * the menu. A plain view stands in for the map, which this host does not have.
 */
public class MapsActivity extends Fragment {

    /**
     * Vehicle type, sent to the server as a string. The fare button maps "1" to tuk, "2" to cab,
     * "3" and "4" to car, and anything else to van.
     */
    public String VEHICLE_TYPE = "1";
    /**
     * True after a driver-count reply that listed at least one driver; false until then.
     */
    public Boolean available = false;
    /**
     * driverID and driverToken come from the latest readable getRandomAvailableDrivers reply and
     * may be null; pickupAddress stays empty until a location is found.
     */
    String driverID, driverToken, pickupAddress = "";
    /**
     * Zero until onResume finds a location, so requests sent before that carry 0.0.
     */
    double pickupLat, pickupLong;
    TextView pickupTxt, driversNearTxt;
    Button hireOptionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_maps, container, false);
        pickupTxt = (TextView) view.findViewById(R.id.pickupTxt);
        driversNearTxt = (TextView) view.findViewById(R.id.driversNearTxt);

        hireOptionButton = (Button) view.findViewById(R.id.hireOptionButton);
        hireOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so that a second tap cannot open the hire option again before
                // hireOptionClose.
                hireOptionButton.setEnabled(false);
                ((PassengerHome) getActivity()).dialogopen_HireOption();
            }
        });

        view.findViewById(R.id.fareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassengerHome home = (PassengerHome) getActivity();
                switch (VEHICLE_TYPE) {
                    case "1": home.dialogopen_tuk(); break;
                    case "2": home.dialogopen_cab(); break;
                    case "3":
                    case "4": home.dialogopen_car(); break;
                    default: home.dialogopen_van(); break;
                }
            }
        });

        view.findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PassengerHome) getActivity()).dialogMenuopen();
            }
        });

        // The answer goes to PassengerHome.onRequestPermissionsResult; onResume reads the place
        if (getActivity().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            getActivity().requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without permission nothing is read and no driver requests are sent.
            return;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only cached fixes are used and no new location is requested, so a device with no cached
        // fix shows nothing.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            // The network fix is the fallback when GPS has none.
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            pickupLat = location.getLatitude();
            pickupLong = location.getLongitude();
            // Five decimals: for example 6.9270786 and 79.861243 give "6.92708, 79.86124". The
            // default locale decides the decimal sign.
            pickupAddress = String.format("%.5f, %.5f", pickupLat, pickupLong);
            pickupTxt.setText(pickupAddress);
            // The two requests are independent, and their replies may arrive in either order.
            getAvailableDrivers();
            getRandomAvailableDrivers();
        }
    }

    /**
     * Asks for the drivers of VEHICLE_TYPE near the pickup place and shows how many there are.
     */
    public void getAvailableDrivers() {
        addDriverRequest("getAvailableDrivers", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray drivers = new JSONArray(response);
                    // available and the count come from the same array; for example, two entries
                    // give true and "2 drivers near".
                    available = drivers.length() > 0;
                    driversNearTxt.setText(drivers.length() + " drivers near");
                } catch (Exception e) {
                    Log.e("Error", "" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Keeps one of the drivers near, chosen by the server, for the hire request.
     */
    public void getRandomAvailableDrivers() {
        addDriverRequest("getRandomAvailableDrivers", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray drivers = new JSONArray(response);
                    // Cleared only after the reply parses, so an empty array clears the old driver
                    // while an unreadable reply keeps it.
                    driverID = null;
                    driverToken = null;
                    if (drivers.length() > 0) {
                        // Only the first entry is used.
                        driverID = drivers.getJSONObject(0).getString("driver_id");
                        driverToken = drivers.getJSONObject(0).getString("driver_token");
                    }
                } catch (Exception e) {
                    Log.e("Error", "" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Shared by both driver calls: posts vehicle_type and the pickup coordinates to Passenger/
     * plus the call name. Failures are only logged, which leaves the fields as they were.
     */
    private void addDriverRequest(String call, Response.Listener<String> listener) {
        StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, AppSettings.ServerURL + "Passenger/" + call, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volley", "Error: " + error.getMessage());
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> JSparam = new HashMap<String, String>();
                JSparam.put("vehicle_type", VEHICLE_TYPE);
                // Read when Volley builds the body, so the coordinates current at sending time go
                // out.
                JSparam.put("lat", Double.toString(pickupLat));
                JSparam.put("lng", Double.toString(pickupLong));
                return JSparam;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjRequest);
    }

    /**
     * Stores the hire of the passenger, the pickup place, the type and the kept driver, and sends
     * it to the server.
     */
    public void openRequestActivity() {
        Hire hire = new Hire(getActivity());
        hire.setPassengerID(new Passenger(getActivity()).getPassenger().get("PassengerID"));
        hire.setPickupLat(Double.toString(pickupLat));
        hire.setPickupLong(Double.toString(pickupLong));
        hire.setPickupAddress(pickupAddress);
        hire.setVehicaleType(VEHICLE_TYPE);
        // Null when no driver reply has supplied one yet.
        hire.setDriverID(driverID);
        hire.setDriverToken(driverToken);
        hire.setHire();
        // The map from getHire is used as the form body unchanged, so its keys are the parameter
        // names the server receives.
        final HashMap<String, String> hireData = hire.getHire();

        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Requesting Hire...");
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, AppSettings.ServerURL + "Passenger/requestHire", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Web Res", "" + response);
                try {
                    // A result other than "1", a missing key and a non-JSON body all reach the
                    // failure branch through the catch.
                    if (!new JSONObject(response).getString("result").equals("1")) {
                        throw new Exception();
                    }
                    pDialog.setTitleText("Hire Requested").changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                } catch (Exception e) {
                    pDialog.setTitleText("Hire Request Failed").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
                // The dialog stays shown in both outcomes and can now be dismissed.
                pDialog.setCancelable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volley", "Error: " + error.getMessage());
                pDialog.setTitleText("Network Error!!, Check Connection").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                pDialog.setCancelable(true);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return hireData;
            }
        };
        AppController.getInstance().addToRequestQueue(jsonObjRequest);
    }

    /**
     * Ends the hire option that the hire-option button started.
     */
    public void hireOptionClose() {
        hireOptionButton.setEnabled(true);
    }
}

/*
 * Holds a hire's passenger, pickup point, vehicle type and driver details as strings and copies
 * them into the private "Hire" preferences file. Callers fill the fields through the setters and
 * then call setHire to save them. getHire reads the stored values back without touching the
 * fields, so a new Hire instance can recover what an earlier one saved.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class Hire {


    /**
     * These are in-memory values only, and none of them is saved until setHire runs.
     */
    private String PassengerID, pickupAddress, VehicaleType, pickupLat, pickupLong,DriverID,DriverToken;
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;


    public Hire(Context context){
        this._context = context;
        pref = _context.getSharedPreferences("Hire", Context.MODE_PRIVATE);
        // One editor is created per instance and reused by every setHire call.
        editor = pref.edit();
    }

    /**
     * Writes all seven fields, including ones never set; putString with a null value removes the
     * key, so an unset field erases any value stored earlier.
     */
    public void setHire()
    {
        editor.putString("PassengerID", getPassengerID());
        editor.putString("pickupLong", getPickupLong());
        editor.putString("pickupLat", getPickupLat());
        editor.putString("pickupAddress",getPickupAddress());
        editor.putString("VehicaleType",getVehicaleType());
        editor.putString("DriverID",getDriverID());
        editor.putString("DriverToken",getDriverToken());

        // commit writes synchronously and returns whether it succeeded, and that result is ignored
        // here.
        editor.commit(); // commit changes
    }

    /**
     * The returned map always has the same seven keys, and any key missing from the file maps to
     * null.
     */
    public HashMap<String, String> getHire()
    {
        //Create Hashmap to return hire
        HashMap<String, String> hire = new HashMap<>();
        hire.put("PassengerID",pref.getString("PassengerID",null));
        hire.put("pickupLong",pref.getString("pickupLong",null));
        hire.put("pickupLat",pref.getString("pickupLat",null));
        hire.put("pickupAddress",pref.getString("pickupAddress",null));
        hire.put("VehicaleType",pref.getString("VehicaleType",null));
        hire.put("DriverID",pref.getString("DriverID",null));
        hire.put("DriverToken",pref.getString("DriverToken",null));

        return hire;
    }


    public String getPassengerID() {
        return PassengerID;
    }

    public void setPassengerID(String PassengerID) {
        this.PassengerID = PassengerID;
    }

    public String getPickupLong() {
        return pickupLong;
    }

    public void setPickupLong(String pickupLong) {
        this.pickupLong = pickupLong;
    }

    public String getPickupLat() {
        return pickupLat;
    }

    public void setPickupLat(String pickupLat) {
        this.pickupLat = pickupLat;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }


    public String getVehicaleType() {
        return VehicaleType;
    }

    public void setVehicaleType(String vehicaleType) {
        VehicaleType = vehicaleType;
    }

    public String getDriverID() {
        return DriverID;
    }

    public void setDriverID(String driverID) {
        DriverID = driverID;
    }

    public String getDriverToken() {
        return DriverToken;
    }

    public void setDriverToken(String driverToken) {
        DriverToken = driverToken;
    }
}

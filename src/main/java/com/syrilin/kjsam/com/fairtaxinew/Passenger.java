/*
 * Holds one passenger's details in memory and copies them to and from the private preferences file
 * named Passenger. Callers fill the fields with the setters and then call setPassenger to store
 * them. getPassenger reads the stored values back without touching the fields, so the two sides
 * are linked only through the file. ProfileActivity reads the same file and keys directly.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

public class Passenger {

    private String PassengerID;
    private String ContactNo;
    private String Email;
    private String fName;
    private String lName;
    private String Image;
private String PasPushToken;

    Context _context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;


    public Passenger(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences("Passenger", Context.MODE_PRIVATE);
        // The editor is created once and reused by every setPassenger call.
        editor = pref.edit();
    }

    public void setPassenger(){

        // Every key is written on each call, so a field left unset stores null and reads back as
        // null.
        editor.putString("PassengerID", getPassengerID());
        editor.putString("ContactNo", getContactNo());
        editor.putString("fName", getfName());
        editor.putString("lName", getlName());
        editor.putString("email", getEmail());
        editor.putString("Image", getImage());
        editor.putString("PasPushToken", getPasPushToken());
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // which is why the log below already sees the new ID.
        editor.apply();
        Log.e("passenger Id", "" + pref.getString("PassengerID", null));

    }

    public HashMap<String, String> getPassenger(){
        // A new map is built on each call; any key never stored maps to null.
        HashMap<String, String> passenger = new HashMap<String, String>();
        passenger.put("PassengerID", pref.getString("PassengerID", null));
        passenger.put("ContactNo", pref.getString("ContactNo", null));
        passenger.put("fName", pref.getString("fName", null));
        passenger.put("email", pref.getString("email", null));
        passenger.put("lName", pref.getString("lName", null));
        passenger.put("Image", pref.getString("Image", null));
        passenger.put("PasPushToken", pref.getString("PasPushToken", null));
        return passenger;
    }

    public String getPassengerID() {
        return PassengerID;
    }

    public void setPassengerID(String passengerID) {
        PassengerID = passengerID;
    }
    public void setEmail(String EmailAddress) {
        this.Email = EmailAddress;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getfName() {
        return fName;
    }
    public String getEmail() {
        return Email;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getPasPushToken() {
        return PasPushToken;
    }

    public void setPasPushToken(String pasPushToken) {
        PasPushToken = pasPushToken;
    }
}

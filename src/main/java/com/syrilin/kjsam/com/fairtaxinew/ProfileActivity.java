/*
 * Shows the stored passenger's first name, last name, email and contact number, taken from the
 * Passenger preferences file that Passenger.setPassenger fills. The action bar has a custom logo
 * view, an up button and a menu whose edit item opens EditProfileOneActivity.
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
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

public class ProfileActivity extends Activity {
    public static final String Name = "fname";
    public static final String Email = "email";
    Context _context;
    SharedPreferences pref;
    EditText txtFullname, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // action bar with a custom logo view
        ActionBar actionBar = getActionBar();
        // setDisplayOptions replaces all display flags, so the home-as-up and custom view calls
        // after it decide what the bar shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setCustomView(R.layout.custom_logo2);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#000000")));

        _context = this;

        // Same file name and keys that Passenger writes. A key never stored gives null, and
        // setText(null) shows an empty field.
        pref = _context.getSharedPreferences("Passenger", Context.MODE_PRIVATE);

        txtFullname = (EditText) findViewById(R.id.profileFname);
        email = (EditText) findViewById(R.id.profileEmail);
        EditText contactno = (EditText) findViewById(R.id.profileContact);
        EditText lname = (EditText) findViewById(R.id.profilelname);

        txtFullname.setText(pref.getString("fName",null));
        email.setText(pref.getString("email",null));
        contactno.setText(pref.getString("ContactNo",null));
        lname.setText(pref.getString("lName",null));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profilemenu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            // Up closes the screen, and true is returned at the end.
            finish();
        } else {
            // The edit item starts the edit screen but still passes the selection to the
            // superclass and returns its answer, like any other unhandled item.
            if (id == R.id.editDetails) {
                Intent intent = new Intent(this, EditProfileOneActivity.class);
                this.startActivity(intent);
            }

            return super.onOptionsItemSelected(item);
        }

        return true;
    }
}

/*
 * Hosts the passenger's main screen: it adds a MapsActivity fragment, builds a floating menu for
 * logout, hire history and profile, and sets up a four-button vehicle group that opens fare bottom
 * sheets. The map fragment's VEHICLE_TYPE field is the shared selection state. The radio group and
 * the seek bars in the car and van sheets write it, then call the fragment's getAvailableDrivers
 * and getRandomAvailableDrivers. The sheets read fares and seat counts from seven JSONObject
 * fields, which getDriverTypeData fills from an asynchronous POST that onCreate starts last. A
 * sheet opened before that response arrives keeps the text from its layout.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import co.ceryle.radiorealbutton.library.RadioRealButton;
import co.ceryle.radiorealbutton.library.RadioRealButtonGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.devspark.appmsg.AppMsg;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity that owns the map fragment and every bottom sheet for vehicle choice, hire options and
 * the profile menu. Each sheet is a new Dialog built on each call, and no sheet view is reused.
 */
public class PassengerHome extends Activity {
    /**
     * Kept as a field so that openMenu can simulate a tap on it after onCreate has built the menu
     * around it.
     */
    FloatingActionButton actionButton;
    /**
     * Always assigned a new MapsActivity in onCreate. Most uses check instanceof before casting,
     * but dialogopen_HireOption casts directly.
     */
    Fragment fragment;
    /**
     * Held in a field, not a local, so that the cancel button's listener can dismiss the sheet.
     * Each call to dialogopen_HireOption replaces it with a new dialog.
     */
    Dialog mBottomSheetDialogopenOption;

    /**
     * These seven objects hold the response entries under keys "1" to "7", each read for
     * "min_amount" and "passengers". All of them are null until getDriverTypeData's response has
     * been parsed.
     */
    JSONObject tukData;
    JSONObject cabData;
    JSONObject luxcarData;
    JSONObject semicarData;
    JSONObject nonacvanData;
    JSONObject semivanData;
    JSONObject luxvanData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passenger_home);

        // commit() only schedules the transaction, so the fragment is attached to lytPasHome after
        // this method continues, not at this line.
        fragment = new MapsActivity();
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().add(R.id.lytPasHome, fragment).commit();

        getFragmentManager().findFragmentById(R.id.mapFragment);

        ImageView icon = new ImageView(this);
        icon.setImageDrawable(getResources().getDrawable(R.drawable.menubutton));
        icon.setColorFilter(Color.WHITE);
        // Main floating button. The FloatingActionMenu built below attaches the three sub-buttons
        // to it through attachTo.
        actionButton = new FloatingActionButton.Builder(this).setContentView(icon).build();

        // One builder is reused, and each build() takes the content view set just before it. The
        // three sub-buttons therefore get the lock, calendar and user icons in that order.
        SubActionButton.Builder itemBuilder = new SubActionButton.Builder(this);
        ImageView itemIcon = new ImageView(this);
        itemIcon.setImageDrawable(getResources().getDrawable(R.drawable.lock));
        ImageView itemIcon2 = new ImageView(this);
        itemIcon2.setImageDrawable(getResources().getDrawable(R.drawable.calandar));
        ImageView itemIcon3 = new ImageView(this);
        itemIcon3.setImageDrawable(getResources().getDrawable(R.drawable.user));

        SubActionButton button1 = itemBuilder.setContentView(itemIcon).build();
        SubActionButton button2 = itemBuilder.setContentView(itemIcon2).build();
        SubActionButton button3 = itemBuilder.setContentView(itemIcon3).build();


        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes logged = 0 into the AppSettings.AppStatus preferences. commit() writes
                // synchronously, so the flag is stored before LoginActivity starts and reads
                // preferences.
                SharedPreferences.Editor pref = getSharedPreferences(AppSettings.AppStatus, Context.MODE_PRIVATE).edit();
                pref.putInt("logged", 0);
                pref.commit();

                // Finishing before starting the login screen removes this activity from the back
                // stack, so pressing back on the login screen does not return to the map.
                finish();

                Intent intent = new Intent(PassengerHome.this, LoginActivity.class);
                startActivity(intent);

                Log.v("menu", "clicked");
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PassengerHome.this, HireHistoryController.class);
                startActivity(intent);
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PassengerHome.this, ProfileActivity.class);
                startActivity(intent);
            }
        });
        FloatingActionMenu actionMenu = new FloatingActionMenu.Builder(this)
                .addSubActionView(button1)
                .addSubActionView(button2)
                .addSubActionView(button3)
                .attachTo(actionButton)
                .build();

        // The connectivity check only logs or shows an AppMsg notice. Setup continues either way,
        // and getDriverTypeData is still sent at the end of onCreate.
        if (AppStatus.getInstance(this).isOnline()) {
            Log.v("Home", "############################You are  online!!!!");
        } else {
            AppMsg appMSG = AppMsg.makeText(PassengerHome.this, "No Internet Connection", AppMsg.STYLE_INFO);
            appMSG.show();
            Log.v("Home", "############################You are not online!!!!");
        }

        // If location is off, the location settings screen is started by its action string. The
        // check runs only here in onCreate, so nothing in this class re-checks it when the user
        // comes back.
        boolean Lenabled = isLocationEnabled(this);
        if (!Lenabled) {
            Intent settings = new Intent("com.google.android.gms.location.settings.GOOGLE_LOCATION_SETTINGS");
            startActivity(settings);
        }
        Log.v("Lenabled", Boolean.toString(Lenabled));

        // Replaces the title with the custom_logo layout and a white background.
        // DISPLAY_SHOW_CUSTOM as the only option also hides the default title and icon.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.custom_logo);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));


        // The four buttons match group positions 0 to 3: tuk, cab, car and van. The click listener
        // below relies on that order.
        final RadioRealButton Radiobutton1 = (RadioRealButton) findViewById(R.id.newradioone);
        final RadioRealButton Radiobutton2 = (RadioRealButton) findViewById(R.id.newradiotwo);
        final RadioRealButton Radiobutton3 = (RadioRealButton) findViewById(R.id.newradiotree);
        final RadioRealButton Radiobutton4 = (RadioRealButton) findViewById(R.id.newradiofour);
        // The tuk button starts with its highlighted image, tuk2_main, which is the same image
        // case 0 of the listener sets.
        Radiobutton1.getImageView().setImageResource(R.drawable.tuk2_main);
        RadioRealButtonGroup group = (RadioRealButtonGroup) findViewById(R.id.newradiogroup);
        group.setOnClickedButtonPosition(new RadioRealButtonGroup.OnClickedButtonPosition() {
            @Override
            public void onClickedButtonPosition(int position) {

                // Every button is first reset to its plain image, and the switch below then
                // highlights only the chosen one. For example, position 2 sets all four plain,
                // then sets car2_main and opens the car sheet.
                Radiobutton1.getImageView().setImageResource(R.drawable.tuk_main);
                Radiobutton2.getImageView().setImageResource(R.drawable.cab_main);
                Radiobutton3.getImageView().setImageResource(R.drawable.car_main);
                Radiobutton4.getImageView().setImageResource(R.drawable.van_main);

                // Map the selected button position to the vehicle type id
                if (fragment instanceof MapsActivity) {
                    // The ids are the keys of the getVehicleTypeData response. Position 0 gives
                    // "1" and 1 gives "2". Position 2 gives "4" and 3 gives "5", so car and van
                    // start on the sub-type at seek bar progress 0 in their sheets. The type is
                    // set before the switch below opens a sheet, which reads it.
                    if (position == 0) {
                        ((MapsActivity) fragment).VEHICLE_TYPE = "1";
                    } else if (position == 1) {
                        ((MapsActivity) fragment).VEHICLE_TYPE = "2";
                    } else if (position == 2) {
                        ((MapsActivity) fragment).VEHICLE_TYPE = "4";
                    } else if (position == 3) {
                        ((MapsActivity) fragment).VEHICLE_TYPE = "5";
                    }
                    ((MapsActivity) fragment).getAvailableDrivers();
                    ((MapsActivity) fragment).getRandomAvailableDrivers();
                }
                // Only car and van open a sheet from here, because those sheets carry a seek bar
                // for choosing a sub-type. Tuk and cab only change the highlight, and their sheets
                // open through dialogopen_tuk and dialogopen_cab.
                switch (position) {
                    case 0:
                        Radiobutton1.getImageView().setImageResource(R.drawable.tuk2_main);
                        break;
                    case 1:
                        Radiobutton2.getImageView().setImageResource(R.drawable.cab2_main);
                        break;
                    case 2:
                        Radiobutton3.getImageView().setImageResource(R.drawable.car2_main);
                        dialogopen_car();
                        break;
                    case 3:
                        Radiobutton4.getImageView().setImageResource(R.drawable.van2_main);
                        dialogopen_van();
                        break;
                }
            }
        });

        // getHours gives the local hour, 0 to 23. With both bounds inclusive, 18:59 counts as day
        // and 19:00 as night; 05:59 is night and 06:00 is day.
        long currentTime = new Date().getHours();

        Boolean night = false;
        if (currentTime >= 6 && currentTime <= 18) {
            Log.e("day", "day");
            night = false;
        } else {
            night = true;
            Log.e("night", "night");
        }

        // Started last and answered asynchronously. Any sheet opened before the response has been
        // parsed shows the layout's default fare and seat texts.
        getDriverTypeData();
    }

    /**
     * Opens the floating menu from code by clicking the main button as if the user had tapped it.
     */
    public void openMenu() {
        actionButton.performClick();
    }

    /**
     * Builds the car sheet. Its seek bar has two positions: 0 is type "4", read from semicarData,
     * and 1 is type "3", read from luxcarData. The starting position comes from the fragment's
     * current VEHICLE_TYPE. When this is opened from the radio group the type is "4", so the sheet
     * shows progress 0 and semicar figures. Any type other than "3" or "4" matches no case, and
     * the seek bar and texts keep their layout values.
     */
    public void dialogopen_car() {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_car, null);
        final TextView minfareTxt = (TextView) view.findViewById(R.id.minfareTxt);
        final TextView maxpplTxt = (TextView) view.findViewById(R.id.maxpplTxt);
        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        // A maximum of 1 allows only the two positions 0 and 1, which match the two branches in
        // onStopTrackingTouch.
        seekBar.setMax(1);

        final TextView advanceTxt = (TextView) view.findViewById(R.id.advanceTxt);
        if (fragment instanceof MapsActivity) {
            String VEHICLE_TYPE = ((MapsActivity) fragment).VEHICLE_TYPE;
            switch (VEHICLE_TYPE) {
                case "4":
                    seekBar.setProgress(0);
                    try {
                        // semicarData and the other type objects stay null until the
                        // getDriverTypeData response has been parsed. Until then the catch leaves
                        // both texts as inflated from the layout.
                        minfareTxt.setText("Rs " + semicarData.getString("min_amount"));
                        maxpplTxt.setText(semicarData.getString("passengers") + " PEOPLE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "3":
                    seekBar.setProgress(1);
                    try {
                        minfareTxt.setText("Rs " + luxcarData.getString("min_amount"));
                        maxpplTxt.setText(luxcarData.getString("passengers") + " PEOPLE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        final RelativeLayout advancedButtonLay = (RelativeLayout) view.findViewById(R.id.advancedButtonLay);
        // Pressing turns the strip white with black text. Releasing restores it and opens the
        // dialer. Returning true also for ACTION_DOWN is what makes the view receive the later
        // ACTION_UP.
        advancedButtonLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        advancedButtonLay.setBackgroundColor(Color.WHITE);
                        advanceTxt.setTextColor(Color.BLACK);
                        break;
                    /** After releasing, reset button color and open the dialer */
                    case MotionEvent.ACTION_UP: {
                        advancedButtonLay.setBackgroundColor(Color.TRANSPARENT);
                        advanceTxt.setTextColor(Color.WHITE);

                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call, so no call permission is needed.
                        callIntent.setData(Uri.parse("tel: +94000000001"));
                        startActivity(callIntent);

                        break;
                    }
                    default:
                        break;
                }

                return true;
            }
        });

        // Only onStopTrackingTouch acts. A drag from 0 to 1 therefore changes the type and
        // re-queries drivers once, when the finger lifts, and not at each progress step.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 0 mirrors the initial case "4": the type is set first, and then the
                // driver lookups run with it.
                if (seekBar.getProgress() == 0) {
                    if (fragment instanceof MapsActivity) {
                        ((MapsActivity) fragment).VEHICLE_TYPE = "4";
                        ((MapsActivity) fragment).getAvailableDrivers();
                        ((MapsActivity) fragment).getRandomAvailableDrivers();
                    }
                    try {
                        minfareTxt.setText("Rs " + semicarData.getString("min_amount"));
                        maxpplTxt.setText(semicarData.getString("passengers") + " PEOPLE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (seekBar.getProgress() == 1) {
                    if (fragment instanceof MapsActivity) {
                        ((MapsActivity) fragment).VEHICLE_TYPE = "3";
                        ((MapsActivity) fragment).getAvailableDrivers();
                        ((MapsActivity) fragment).getRandomAvailableDrivers();
                    }
                    try {
                        minfareTxt.setText("Rs " + luxcarData.getString("min_amount"));
                        maxpplTxt.setText(luxcarData.getString("passengers") + " PEOPLE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Each call creates a new dialog. Full width, content height and bottom gravity make it
        // appear as a sheet along the lower edge. setCancelable(true) lets the back key close it.
        final Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);

        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }

    /**
     * Tuk sheet. Unlike the car and van sheets, it has no seek bar and does not change
     * VEHICLE_TYPE. It only shows tukData and offers the dial strip.
     */
    public void dialogopen_tuk() {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_tuk, null);
        final TextView minfareTxt = (TextView) view.findViewById(R.id.minfareTxt);
        final TextView maxpplTxt = (TextView) view.findViewById(R.id.maxpplTxt);

        final TextView advanceTxt = (TextView) view.findViewById(R.id.advanceTxt);
        final RelativeLayout advancedButtonLay = (RelativeLayout) view.findViewById(R.id.advancedButtonLay);
        advancedButtonLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        advancedButtonLay.setBackgroundColor(Color.WHITE);
                        advanceTxt.setTextColor(Color.BLACK);
                        break;
                    /** After releasing, reset button color and open the dialer */
                    case MotionEvent.ACTION_UP: {
                        advancedButtonLay.setBackgroundColor(Color.TRANSPARENT);
                        advanceTxt.setTextColor(Color.WHITE);

                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel: +94000000002"));
                        startActivity(callIntent);

                        break;
                    }
                    default:
                        break;
                }

                return true;
            }
        });

        // If tukData is still null because the response has not arrived, the NullPointerException
        // is caught here, and both texts keep their layout values.
        try {
            minfareTxt.setText("Rs " + tukData.getString("min_amount"));
            maxpplTxt.setText(tukData.getString("passengers") + " PEOPLE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);

        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }

    /**
     * Shows driver availability and the request and cancel buttons. availability is read once from
     * the fragment's available flag when the sheet opens, so a later change does not update the
     * text or re-enable the request button.
     */
    public void dialogopen_HireOption() {

        mBottomSheetDialogopenOption = new Dialog(this, R.style.MaterialDialogSheet);
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_hire_request, null);
        final Button requestHire = (Button) view.findViewById(R.id.requestHireButton);
        final Button cancelHire = (Button) view.findViewById(R.id.cancelHireButton);
        final TextView driver_availabilityTxt = (TextView) view.findViewById(R.id.driver_availabilityTxt);

        Boolean available = ((MapsActivity) fragment).available;
        if (available) {
            driver_availabilityTxt.setText("Driver Available");
        } else {
            driver_availabilityTxt.setText("No Available Drivers");
            // With no driver available, the request button is disabled, so openRequestActivity
            // cannot be reached from this sheet.
            requestHire.setEnabled(false);
        }
        // Requesting leaves the sheet open. Only the cancel button below dismisses it from here.
        requestHire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MapsActivity) fragment).openRequestActivity();
            }
        });

        cancelHire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MapsActivity) fragment).hireOptionClose();
                // hireOptionClose is called on the fragment before the dismiss, so the fragment is
                // told first and the sheet closes after.
                mBottomSheetDialogopenOption.dismiss();
            }
        });

        mBottomSheetDialogopenOption.setContentView(view);
        mBottomSheetDialogopenOption.setCancelable(true);
        // The later call wins, so the back key does not close this sheet. Cancel is the only way
        // out that the shown code provides.
        mBottomSheetDialogopenOption.setCancelable(false);
        mBottomSheetDialogopenOption.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialogopenOption.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialogopenOption.show();
    }


    /**
     * Cab sheet. It follows the same pattern as dialogopen_tuk but reads cabData, and it also
     * leaves VEHICLE_TYPE unchanged.
     */
    public void dialogopen_cab() {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_cab, null);
        final TextView minfareTxt = (TextView) view.findViewById(R.id.minfareTxt);
        final TextView maxpplTxt = (TextView) view.findViewById(R.id.maxpplTxt);

        final TextView advanceTxt = (TextView) view.findViewById(R.id.advanceTxt);
        final RelativeLayout advancedButtonLay = (RelativeLayout) view.findViewById(R.id.advancedButtonLay);
        advancedButtonLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        advancedButtonLay.setBackgroundColor(Color.WHITE);
                        advanceTxt.setTextColor(Color.BLACK);
                        break;
                    /** After releasing, reset button color and open the dialer */
                    case MotionEvent.ACTION_UP: {
                        advancedButtonLay.setBackgroundColor(Color.TRANSPARENT);
                        advanceTxt.setTextColor(Color.WHITE);

                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel: +94000000001"));
                        startActivity(callIntent);

                        break;
                    }
                    default:
                        break;
                }

                return true;
            }
        });

        // Same null handling as the tuk sheet. Before the response arrives, the caught exception
        // leaves both texts unchanged.
        try {
            minfareTxt.setText("Rs " + cabData.getString("min_amount"));
            maxpplTxt.setText(cabData.getString("passengers") + " PEOPLE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);

        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);

        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }

    /**
     * Builds the van sheet. Its seek bar has three positions: 0 is type "5" with nonacvanData, 1
     * is "6" with semivanData, and 2 is "7" with luxvanData. The starting position follows the
     * current VEHICLE_TYPE, so a van picked on the radio group opens at 0 because the listener
     * sets "5". A type outside "5" to "7" leaves the layout's progress and texts unchanged.
     */
    public void dialogopen_van() {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_van, null);
        final TextView minfareTxt = (TextView) view.findViewById(R.id.minfareTxt);
        final TextView maxpplTxt = (TextView) view.findViewById(R.id.maxpplTxt);
        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        // A maximum of 2 gives the three positions 0, 1 and 2, one for each van sub-type branch
        // below.
        seekBar.setMax(2);
        final TextView advanceTxt = (TextView) view.findViewById(R.id.advanceTxt);

        if (fragment instanceof MapsActivity) {
            String VEHICLE_TYPE = ((MapsActivity) fragment).VEHICLE_TYPE;
            switch (VEHICLE_TYPE) {
                case "5":
                    seekBar.setProgress(0);
                    try {
                        minfareTxt.setText("Rs " + nonacvanData.getString("min_amount"));
                        maxpplTxt.setText(nonacvanData.getString("passengers") + " PEOPLE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "6":
                    seekBar.setProgress(1);
                    try {
                        minfareTxt.setText("Rs " + semivanData.getString("min_amount"));
                        maxpplTxt.setText(semivanData.getString("passengers") + " PEOPLE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "7":
                    seekBar.setProgress(2);
                    try {
                        minfareTxt.setText("Rs " + luxvanData.getString("min_amount"));
                        maxpplTxt.setText(luxvanData.getString("passengers") + " PEOPLE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        final RelativeLayout advancedButtonLay = (RelativeLayout) view.findViewById(R.id.advancedButtonLay);
        advancedButtonLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        advancedButtonLay.setBackgroundColor(Color.WHITE);
                        advanceTxt.setTextColor(Color.BLACK);
                        break;
                    /** After releasing, reset button color and open the dialer */
                    case MotionEvent.ACTION_UP: {
                        advancedButtonLay.setBackgroundColor(Color.TRANSPARENT);
                        advanceTxt.setTextColor(Color.WHITE);

                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        // Same press and release behaviour as the other sheets' dial strips, but
                        // this sheet fills in its own number.
                        callIntent.setData(Uri.parse("tel: +94000000003"));
                        startActivity(callIntent);

                        break;
                    }
                    default:
                        break;
                }

                return true;
            }
        });


        // As in the car sheet, the driver lookups run once per drag, on release. Dragging to the
        // far end gives progress 2, sets type "7" and shows the luxvan fare and seats.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() == 0) {
                    if (fragment instanceof MapsActivity) {
                        ((MapsActivity) fragment).VEHICLE_TYPE = "5";
                        ((MapsActivity) fragment).getAvailableDrivers();
                        ((MapsActivity) fragment).getRandomAvailableDrivers();
                    }
                    try {
                        minfareTxt.setText("Rs " + nonacvanData.getString("min_amount"));
                        maxpplTxt.setText(nonacvanData.getString("passengers") + " PEOPLE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (seekBar.getProgress() == 1) {
                    if (fragment instanceof MapsActivity) {
                        ((MapsActivity) fragment).VEHICLE_TYPE = "6";
                        ((MapsActivity) fragment).getAvailableDrivers();
                        ((MapsActivity) fragment).getRandomAvailableDrivers();
                    }
                    try {
                        minfareTxt.setText("Rs " + semivanData.getString("min_amount"));
                        maxpplTxt.setText(semivanData.getString("passengers") + " PEOPLE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (seekBar.getProgress() == 2) {
                    if (fragment instanceof MapsActivity) {
                        ((MapsActivity) fragment).VEHICLE_TYPE = "7";
                        ((MapsActivity) fragment).getAvailableDrivers();
                        ((MapsActivity) fragment).getRandomAvailableDrivers();
                    }
                    try {
                        minfareTxt.setText("Rs " + luxvanData.getString("min_amount"));
                        maxpplTxt.setText(luxvanData.getString("passengers") + " PEOPLE");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        });
        // Built the same way as the other fare sheets: a new dialog each call, bottom-aligned,
        // closable with back.
        final Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);

        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }


    /**
     * Menu sheet: greets the passenger by first name and lists four fixed labels in a horizontal
     * RecyclerView through MyAdapter. The greeting expects the map from Passenger.getPassenger to
     * contain "fName", because toString is called on that value.
     */
    public void dialogMenuopen() {
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_menu, null);

        TextView nameTxt = (TextView) view.findViewById(R.id.nameTxt);

        String[] myDataset = {"Abundance", "Anxiety", "Bruxism", "Discipline"};

        Passenger passenger = new Passenger(PassengerHome.this);
        HashMap<String, String> pass = passenger.getPassenger();
        nameTxt.setText("Hi, " + pass.get("fName").toString());

        // The HORIZONTAL orientation makes the list scroll sideways, and false keeps the items in
        // array order rather than reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(PassengerHome.this, LinearLayoutManager.HORIZONTAL, false);

        RecyclerView myList = (RecyclerView) view.findViewById(R.id.menu_list);
        myList.setLayoutManager(layoutManager);

        MyAdapter adapter = new MyAdapter(myDataset);
        myList.setAdapter(adapter);

        final Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);

        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }

    /**
     * On KitKat and later, this reads the single LOCATION_MODE setting. If that setting is
     * missing, locationMode stays 0, which equals LOCATION_MODE_OFF, so the method reports false.
     * Older versions count location as on when the allowed-providers string is non-empty: null or
     * "" gives false.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_passenger_home, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action. Every other id goes to the framework's default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code that onRequestPermissionsResult matches. Any other code falls through the
     * switch with no action.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // For this code the method returns whether the permission was granted or denied. The
        // length check keeps a cancelled request, which has empty arrays, from indexing
        // grantResults[0].
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                } else {

                }
                return;
            }
        }
    }


    /**
     * POSTs an empty form to getVehicleTypeData. The JSON response is expected to hold one object
     * per vehicle type under keys "1" to "7", each with "min_amount" and "passengers" as read by
     * the sheets. Nothing here waits for the reply: the fields are filled later, when the response
     * listener runs.
     */
    public void getDriverTypeData() {
        StringRequest jsonArrRequest =
                new StringRequest(Request.Method.POST,
                        AppSettings.ServerURL + "Passenger/getVehicleTypeData",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject serverResponse = new JSONObject(response);

                                    // The fields are assigned in key order, and a missing key
                                    // throws and stops the sequence. For example, a response
                                    // without "5" sets tuk, cab, luxcar and semicar, while
                                    // nonacvan, semivan and luxvan keep their previous values,
                                    // which are null on the first call. The exception is
                                    // swallowed.
                                    tukData = serverResponse.getJSONObject("1");
                                    cabData = serverResponse.getJSONObject("2");
                                    luxcarData = serverResponse.getJSONObject("3");
                                    semicarData = serverResponse.getJSONObject("4");
                                    nonacvanData = serverResponse.getJSONObject("5");
                                    semivanData = serverResponse.getJSONObject("6");
                                    luxvanData = serverResponse.getJSONObject("7");


                                    Log.e("driver Type Data", "" + serverResponse);

                                } catch (Exception e) {

                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A failed request is only logged. The seven fields keep their
                                // values, so the sheets keep showing either the earlier data or
                                // the layout defaults.
                                VolleyLog.d("volley", "Error: " + error.getMessage());

                                error.printStackTrace();
                            }
                        })

                {
                    // Declares the form-encoded content type. The params map below is empty, so no
                    // form fields are sent.
                    @Override
                    public String getBodyContentType() {
                        return "application/x-www-form-urlencoded; charset=UTF-8";
                    }

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        HashMap<String, String> JSparam = new HashMap<String, String>();
                        return JSparam;
                    }

                };
        // The request goes on the shared AppController queue, and the listeners above handle it
        // when it completes.
        AppController.getInstance().addToRequestQueue(jsonArrRequest);
    }
}

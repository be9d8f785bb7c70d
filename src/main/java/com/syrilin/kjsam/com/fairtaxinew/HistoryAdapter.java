/*
 * Builds one history row per hire from the String[] entries prepared by HireHistoryController,
 * reading each field by a fixed index. It maps the status code and the vehicle type code to text,
 * a colour and an image. The driver's photo is loaded with Picasso.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Declared as an adapter of String but given a raw ArrayList of String[]; the base class uses that
 * list only for its item count, while getView reads the typed hires field.
 */
class HistoryAdapter extends ArrayAdapter<String> {
    ArrayList<String[]> hires;

    /**
     * The raw list goes both to super, which gives getCount, and to hires, which getView reads, so
     * both refer to the same list.
     */
    public HistoryAdapter(Context context, ArrayList hires) {
        super(context, R.layout.history_row,hires);
        this.hires=hires;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater myinflater=LayoutInflater.from(getContext());
        // A new row is inflated on every call and convertView is never reused.
        final View rowView=myinflater.inflate(R.layout.history_row,parent,false);

        //Connect the UI Controls
        TextView vehicle_model = (TextView) rowView.findViewById(R.id.vehicle_model_hr);
        TextView hire_dateTime = (TextView) rowView.findViewById(R.id.hire_dateTime_hr);
        TextView hire_amount = (TextView) rowView.findViewById(R.id.hire_amount_hr);
        TextView hire_status = (TextView) rowView.findViewById(R.id.hire_status_hr);
        TextView start_address = (TextView) rowView.findViewById(R.id.hire_start_address_hr);
        TextView end_address = (TextView) rowView.findViewById(R.id.hire_end_address_hr);
        ImageView vehicle_Image = (ImageView) rowView.findViewById(R.id.vehicle_Image_hr);
        ImageView driver_image = (ImageView) rowView.findViewById(R.id.driver_image_hr);


        //Set Values
        vehicle_model.setText(hires.get(position)[4]+" "+hires.get(position)[5]);
        hire_dateTime.setText(hires.get(position)[0]+" "+hires.get(position)[1]);
        // Index 2 holds the amount, shown after an LKR prefix: "350" becomes "LKR 350".
        hire_amount.setText("LKR "+hires.get(position)[2]);

        String status = hires.get(position)[3];

        // Status codes 1 and 2 both show Hire Failed in red and 3 shows Hire Success in green; any
        // other code leaves the text and colour from the layout.
        if (status.equals("1")){
            hire_status.setText("Hire Failed");
            hire_status.setTextColor(Color.RED);
        }else if (status.equals("2")){
            hire_status.setText("Hire Failed");
            hire_status.setTextColor(Color.RED);
        }else if(status.equals("3")){
            hire_status.setText("Hire Success");
            hire_status.setTextColor(Color.GREEN);
        }

        // Vehicle type 1 shows the tuk image, 2 the cab, 3 and 4 the car and 5 to 7 the van; any
        // other value leaves the layout's image.
        switch (hires.get(position)[9]){

            case "1":vehicle_Image.setImageResource(R.drawable.tuk_main);break;

            case "2":vehicle_Image.setImageResource(R.drawable.cab_main);break;

            case "3":vehicle_Image.setImageResource(R.drawable.car_main);break;

            case "4":vehicle_Image.setImageResource(R.drawable.car_main);break;

            case "5":vehicle_Image.setImageResource(R.drawable.van_main);break;

            case "6":vehicle_Image.setImageResource(R.drawable.van_main);break;

            case "7":vehicle_Image.setImageResource(R.drawable.van_main);break;


        }




        //Picasso Load Driver Image
        Picasso.with(this.getContext())
                .load("http://images.example/taxi/uploads/profile/"+hires.get(position)[8])
                .into(driver_image);



        // Picasso loads the driver photo asynchronously, using the file name at index 8, so it may
        // arrive after these address texts (indices 6 and 7) are set.
        start_address.setText(hires.get(position)[6]);
        end_address.setText(hires.get(position)[7]);

        return rowView;

    }

}

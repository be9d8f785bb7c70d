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

class HistoryAdapter extends ArrayAdapter<String> {
    ArrayList<String[]> myproducts;

    public HistoryAdapter(Context context, ArrayList products) {
        super(context, R.layout.history_row,products);
        this.myproducts=products;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater myinflater=LayoutInflater.from(getContext());
        final View WishlistView=myinflater.inflate(R.layout.history_row,parent,false);

        //Connect the UI Controls
        TextView vehicle_model = (TextView) WishlistView.findViewById(R.id.vehicle_model_hr);
        TextView hire_dateTime = (TextView) WishlistView.findViewById(R.id.hire_dateTime_hr);
        TextView hire_amount = (TextView) WishlistView.findViewById(R.id.hire_amount_hr);
        TextView hire_status = (TextView) WishlistView.findViewById(R.id.hire_status_hr);
        TextView start_address = (TextView) WishlistView.findViewById(R.id.hire_start_address_hr);
        TextView end_address = (TextView) WishlistView.findViewById(R.id.hire_end_address_hr);
        ImageView vehicle_Image = (ImageView) WishlistView.findViewById(R.id.vehicle_Image_hr);
        ImageView driver_image = (ImageView) WishlistView.findViewById(R.id.driver_image_hr);


        //Set Values
        vehicle_model.setText(myproducts.get(position)[4]+" "+myproducts.get(position)[5]);
        hire_dateTime.setText(myproducts.get(position)[0]+" "+myproducts.get(position)[1]);
        hire_amount.setText("LKR "+myproducts.get(position)[2]);

        String status = myproducts.get(position)[3];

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

        switch (myproducts.get(position)[9]){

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
                .load("http://images.example/taxi/uploads/profile/"+myproducts.get(position)[8])
                .into(driver_image);



        start_address.setText(myproducts.get(position)[6]);
        end_address.setText(myproducts.get(position)[7]);

        return WishlistView;

    }

}

/*
 * Builds the menu list for a RecyclerView: each row is inflated from info_text2, given a fixed
 * icon and label by its position, and opens the screen for that position when clicked. The number
 * of rows comes from the length of the array passed in. The icons and labels for positions 0 to 3
 * are fixed in code, so the array's strings decide only how many rows appear. Each ViewHolder
 * listens for clicks on its own row and reads its current adapter position at click time. Binding
 * and click handling must therefore follow the same position order.
 */
package com.syrilin.kjsam.com.fairtaxinew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 *This will control the position and handle the onclick functions of listed menu.
 */

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    /**
     * Only its length is read, by getItemCount.
     */
    private String[] mDataset;

    //Constructor
    public MyAdapter(String[] myDataset) {
        mDataset = myDataset;
    }

    // Create new views of the list items
    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false attaches nothing here, since the RecyclerView adds the row itself, but the
        // parent still supplies the row's layout parameters.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.info_text2, parent, false);
        return new ViewHolder(v);
    }

    // - get element from your dataset at this position
    // - replace the contents of the view with that element
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Positions outside 0 to 3 match no case and leave the row's image and text as they were.
        switch(position){
            case 0:
                holder.mImageView.setImageResource(R.drawable.profile_menu);
                holder.mlabel.setText("Profile");
                break;
            case 1:
                holder.mImageView.setImageResource(R.drawable.history_menu);
                holder.mlabel.setText("Hire History");
                break;
            case 2:
                holder.mImageView.setImageResource(R.drawable.callcenter);
                holder.mlabel.setText("Call Hotline");
                break;
            case 3:
                holder.mImageView.setImageResource(R.drawable.logout_menu);
                holder.mlabel.setText("Logout");
                break;
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.length;
    }

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView mImageView;
        public TextView mlabel;

        public ViewHolder(View v) {
            super(v);
            // Registered once per holder, so one listener serves every position the holder is
            // later bound to.
            v.setOnClickListener(this);
            mImageView = (ImageView) v.findViewById(R.id.contents);
            mlabel = (TextView) v.findViewById(R.id.menuLabel);
        }

        @Override
        public void onClick(View view) {
            Log.e("postion", "position "+getAdapterPosition());

            // The position is read at click time rather than stored at bind time, so a recycled
            // holder routes to the row it currently shows. RecyclerView.NO_POSITION (-1) falls to
            // the default case and does nothing.
            switch (getAdapterPosition()){
                case 0:
                    //profile
                    Intent intent = new Intent(view.getContext(), ProfileActivity.class);
                    view.getContext().startActivity(intent);
                    break;
                case 1:
                    Intent intent2 = new Intent(view.getContext(), HireHistoryController.class);
                    view.getContext().startActivity(intent2);
                    break;
                case 2:
                    //Hot line
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel: 0110000000"));
                    view.getContext().startActivity(callIntent);
                    break;
                case 3:
                    //logout
                    SharedPreferences.Editor pref = view.getContext().
                            getSharedPreferences(AppSettings.AppStatus, Context.MODE_PRIVATE).edit();

                    // commit writes synchronously, so the logged flag is already 0 before the
                    // splash screen is started.
                    pref.putInt("logged", 0);
                    pref.commit();
                    Intent intent4 = new Intent(view.getContext(), SplashScreen.class);
                    intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // After starting the splash screen, the cast below requires the row's context
                    // to be an Activity, and finishing it removes the menu screen from the stack.
                    view.getContext().startActivity(intent4);
                    ((Activity)view.getContext()).finish();

                    break;
                default:
                    break;
            }

        }


    }
}

/*
 * Stand-in for co.ceryle:RadioRealButton's group, which no registry here serves: only the members
 * this app calls. Reports the position of the button that was clicked.
 */
package co.ceryle.radiorealbutton.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RadioRealButtonGroup extends LinearLayout {

    public interface OnClickedButtonPosition {
        void onClickedButtonPosition(int position);
    }

    private OnClickedButtonPosition listener;

    public RadioRealButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickedButtonPosition(OnClickedButtonPosition onClickedButtonPosition) {
        listener = onClickedButtonPosition;
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickedButtonPosition(position);
                }
            });
        }
    }
}

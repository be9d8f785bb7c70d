/*
 * Stand-in for co.ceryle:RadioRealButton's button, which no registry here serves: only the
 * members this app calls. An image (android:src) that RadioRealButtonGroup makes clickable.
 */
package co.ceryle.radiorealbutton.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class RadioRealButton extends FrameLayout {

    private final ImageView imageView;

    public RadioRealButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setImageResource(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0));
        addView(imageView);
    }

    public ImageView getImageView() {
        return imageView;
    }
}

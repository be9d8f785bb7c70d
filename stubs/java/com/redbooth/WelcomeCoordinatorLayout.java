/*
 * Stand-in for com.redbooth:WelcomeCoordinatorLayout, which no registry here serves: only the
 * members this app calls. Pages are inflated as children and one is shown at a time.
 */
package com.redbooth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class WelcomeCoordinatorLayout extends FrameLayout {

    public WelcomeCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPage(int... layoutResourceIds) {
        for (int layout : layoutResourceIds) {
            LayoutInflater.from(getContext()).inflate(layout, this, true);
        }
        setCurrentPage(0, false);
    }

    public void setCurrentPage(int newCurrentPage, boolean animated) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == newCurrentPage ? VISIBLE : GONE);
        }
    }
}

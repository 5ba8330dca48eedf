/* Stand-in for the closed RealtimeBlurView library view (not served by any registry): only the members the app calls; it draws the overlay colour without blurring. */
package com.dravetec.components.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    private float blurRadius;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurRadius(float radius) {
        blurRadius = radius;
    }

    public void setOverlayColor(int color) {
        setBackgroundColor(color);
    }
}

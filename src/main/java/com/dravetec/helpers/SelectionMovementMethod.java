/*
 * Link movement method that selects the fixed range start to end when a text view takes it on.
 */
package com.dravetec.helpers;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public final class SelectionMovementMethod extends LinkMovementMethod {

     public final int start;

     public final int end;

     public SelectionMovementMethod(
            final int start,
            final int end
    ) {
         this.start = start;
         this.end = end;
     }

    @Override
    public void initialize(
            TextView widget,
            Spannable text
    ) {
        // Skips super.initialize; equal start and end give a cursor instead.
        Selection.setSelection(text, start, end);
    }
}

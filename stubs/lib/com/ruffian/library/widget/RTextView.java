/*
 * Stand-in for the RTextView of the unserved com.ruffian.library widget library: the screens
 * only bind it as a text view, so it is a plain TextView here.
 */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RTextView extends TextView {

    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Stand-in for the RImageView of the unserved com.ruffian.library widget library: the screens
 * only bind it as an image view, so it is a plain ImageView here.
 */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RImageView extends ImageView {

    public RImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

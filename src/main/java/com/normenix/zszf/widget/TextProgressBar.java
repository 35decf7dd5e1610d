/*
 * A ProgressBar that draws a bold text label centred over the bar after the normal bar drawing.
 * The label, its colour and its size are read from XML attributes in the two-argument constructor,
 * which also creates the Paint. An instance built with only a Context has no Paint or text, so
 * onDraw draws just the bar.
 */
package com.normenix.zszf.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.normenix.zszf.R;

public class TextProgressBar extends ProgressBar {
    Paint mPaint;
    private String text;
    /**
     * Holds a pixel value from getDimension, which falls back to 16 px when the attribute is
     * missing.
     */
    private float textSize = 0;
    private int textColor = Color.WHITE;

    public TextProgressBar(Context context) {
        super(context);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // nothing to draw without a paint or a text
        if (mPaint == null || text == null) {
            return;
        }
        Rect rect = new Rect();
        mPaint.setTextSize(textSize);
        Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        mPaint.setTypeface(font);
        mPaint.setColor(textColor);
        mPaint.getTextBounds(text, 0, text.length(), rect);
        int w = getWidth(), h = getHeight();
        // Subtracts the centre of the measured text bounds, not half the text size, so the glyphs
        // themselves are centred. For a width of 200 and a bounds centreX of 40, x is 60. The
        // bounds' y values are negative above the baseline, which pushes y down.
        int x = w / 2 - rect.centerX();
        int y = h / 2 - rect.centerY();
        canvas.drawText(text, x, y, mPaint);
    }

    private void initAttrs(Context context, AttributeSet attrs){
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.TextProgressBar);
        // Returns null when the attribute is absent, which makes onDraw skip the label.
        text = attr.getString(R.styleable.TextProgressBar_progressText);
        textColor = attr.getColor(R.styleable.TextProgressBar_progressTextColor, Color.WHITE);
        textSize = attr.getDimension(R.styleable.TextProgressBar_progressTextSize, 16);
        attr.recycle();
        mPaint = new Paint();
    }
}

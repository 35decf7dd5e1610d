/*
 * Draws a run of text on a rounded colored background. It swaps the paint color for the background
 * and for the text, then restores the caller's color.
 */
package com.normenix.zszf.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景的文字标签
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final int bgColor;
    private final int textColor;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is the text plus 20 px: 8 px of left padding, the text, 8 px of background on
        // the right, and 4 px of gap before the following text.
        return (int) paint.measureText(text, start, end) + 20;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, top + 2, x + paint.measureText(text, start, end) + 16, bottom - 2), 8, 8, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + 8, y, paint);
        paint.setColor(color);
    }
}

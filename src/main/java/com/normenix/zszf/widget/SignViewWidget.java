/*
 * Handwriting pad. Touch events build one Path, each touch-down starting a new stroke. onDraw
 * paints that path with a fixed black round-capped stroke. clear() empties it. getSignPic renders
 * the same path onto a white bitmap and can crop it to the strokes plus a margin.
 */
package com.normenix.zszf.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写签名板
 */
public class SignViewWidget extends View {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN is what makes the view receive the later MOVE and UP
        // events of that touch. Other actions, such as CANCEL, return false and leave the path
        // unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    public void clear() {
        path.reset();
        invalidate();
    }

    /**
     * 签名图片；clearBlank 时裁去签名四周的空白，只留 blank 像素的边
     */
    public Bitmap getSignPic(boolean clearBlank, int blank) {
        // The size is kept at least 1 by 1, because a bitmap cannot be created with zero width or
        // height, as happens before the view is laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(path, paint);
        // With no strokes, or without cropping, the whole white view-sized bitmap is returned.
        if (!clearBlank || path.isEmpty()) {
            return bitmap;
        }
        RectF bounds = new RectF();
        // The bounds cover the path line, not the 6-pixel stroke, so half the stroke width falls
        // inside the blank margin.
        path.computeBounds(bounds, true);
        // Example: bounds 10.7 to 100.2 with blank 5 give left 10 - 5 = 5 and right 100 + 5 + 1 =
        // 106. The +1 keeps the last pixel column. Each edge is clamped to the bitmap.
        int left = Math.max(0, (int) bounds.left - blank);
        int top = Math.max(0, (int) bounds.top - blank);
        int right = Math.min(bitmap.getWidth(), (int) bounds.right + blank + 1);
        int bottom = Math.min(bitmap.getHeight(), (int) bounds.bottom + blank + 1);
        return Bitmap.createBitmap(bitmap, left, top, Math.max(right - left, 1), Math.max(bottom - top, 1));
    }
}

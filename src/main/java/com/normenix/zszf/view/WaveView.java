/*
 * Draws water in a circle or square. The canvas is clipped to the shape, one or two filled sine
 * waves are drawn, and then a border stroke is drawn on top, unclipped. Every setter stores its
 * value and calls invalidate, so a change shows on the next draw.
 */
package com.normenix.zszf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波进度：圆形或方形的容器，水位由waterLevelRatio(0~1)决定，波浪随waveShiftRatio平移
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE, SQUARE
    }

    private ShapeType shapeType = ShapeType.CIRCLE;
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio = 0f;
    private boolean showBehindLine;
    /**
     * The default colors are white with low ARGB alpha, so the waves tint whatever is drawn
     * beneath them.
     */
    private int behindWaveColor = 0x28FFFFFF;
    private int frontWaveColor = 0x3CFFFFFF;
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setShowBehindLine(boolean showBehindLine) {
        this.showBehindLine = showBehindLine;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        invalidate();
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Nothing is drawn until the view has a size, because drawWave divides by w.
        if (w == 0 || h == 0) {
            return;
        }
        canvas.save();
        Path clip = new Path();
        if (shapeType == ShapeType.CIRCLE) {
            clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            clip.addRect(0, 0, w, h, Path.Direction.CW);
        }
        canvas.clipPath(clip);
        if (showBehindLine) {
            // The back wave is shifted a quarter period from the front wave, so the two do not
            // coincide.
            drawWave(canvas, w, h, waveShiftRatio + 0.25f, behindWaveColor);
        }
        drawWave(canvas, w, h, waveShiftRatio, frontWaveColor);
        canvas.restore();
        // The border is inset by half the stroke width so the whole stroke stays inside the view;
        // a 4 px border on a 100 px circle uses radius 48.
        float half = borderPaint.getStrokeWidth() / 2f;
        if (shapeType == ShapeType.CIRCLE) {
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - half, borderPaint);
        } else {
            canvas.drawRect(half, half, w - half, h - half, borderPaint);
        }
    }

    private void drawWave(Canvas canvas, int w, int h, float shift, int color) {
        // level is the water surface measured from the top. On a 200 px tall view, a ratio of 0.7
        // gives 60 px, and the amplitude is 5% of the height, 10 px.
        float level = h * (1 - waterLevelRatio);
        float amplitude = h * 0.05f;
        Path path = new Path();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x++) {
            // One full sine period spans the width, and shift moves it sideways. A shift of 1
            // looks the same as a shift of 0, so a 0-to-1 animation loops without a jump.
            path.lineTo(x, (float) (level + amplitude * Math.sin(2 * Math.PI * ((float) x / w + shift))));
        }
        path.lineTo(w, h);
        path.close();
        wavePaint.setColor(color);
        canvas.drawPath(path, wavePaint);
    }
}

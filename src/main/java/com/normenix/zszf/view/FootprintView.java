/*
 * Draws a fixed red polyline and animates it being traced from its start, while the user can drag
 * the view's content. onDraw builds the track on the first draw and calls drawSportLine. Its
 * animator copies a growing leading segment into drawnPath and calls invalidate, so each later
 * onDraw paints the part reached so far. Touches go to a GestureDetector whose scroll callback
 * moves the view's scroll position by the drag distance, keeps a running offset and passes the
 * event to the optional ScrollListener.
 */
package com.normenix.zszf.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class FootprintView extends View {

    /**
     * The whole track, built on the first draw. The animation copies a growing part of it into
     * drawnPath, which is what onDraw draws.
     */
    Path path = new Path();
    Path drawnPath = new Path();

    /**
     * Running total of the drag, opposite in sign to the detector's distances: dragging 30 px to
     * the right adds +30 here while scrollBy gets -30.
     */
    float scrollingOffsetX;
    float scrollingOffsetY;

    Paint paint = new Paint();

    private ScrollListener mScrollListener;

    /**
     * Receives the x and y of the track point at the current animated length on every frame.
     */
    private float[] mCurrentPosition = new float[2];

    private GestureDetector gestureDetector;

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    public FootprintView(Context context) {
        super(context);
    }

    public FootprintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Being clickable keeps the view receiving the rest of the touch stream after the down
        // event.
        setClickable(true);
        gestureDetector = new GestureDetector(context, new InnerGestureListener());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Set on every draw: a 10 px red stroke with no fill, so the path shows as a line.
        paint.setColor(Color.RED);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        // The track is built and its animation started once; the animation's invalidate() then
        // only redraws the part reached so far.
        if (path.isEmpty()) {
            path.moveTo(150, 50);
            path.lineTo(150, 150);
            path.lineTo(250, 250);
            path.lineTo(350, 450);
            drawSportLine();
        }
        // Only the traced part is drawn, never the full path.
        canvas.drawPath(drawnPath, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        System.out.println("============== x: " + event.getX() + " , y: " + event.getY());
        gestureDetector.setIsLongpressEnabled(true);
        gestureDetector.onTouchEvent(event);
        // Returning true claims every event, so the detector sees the full down, move and up
        // sequence it needs to report scrolls.
        return true;
    }

    class InnerGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            scrollingOffsetX += -distanceX;
            scrollingOffsetY += -distanceY;
            // The int casts drop fractions, so 2.7 becomes 2; over many small moves the content
            // can lag the finger while the float offsets above stay exact.
            scrollBy((int) distanceX, (int) distanceY);

            System.out.println("@@@@@@@@@@@@@@@@ x: " + scrollingOffsetX + " , y: " + scrollingOffsetY);

            super.onScroll(e1, e2, distanceX, distanceY);
            if (mScrollListener != null) {
                mScrollListener.onScroll(e1, e2, distanceX, distanceY);
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    public interface ScrollListener {
        void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }

    /**
     * 绘制轨迹动画
     */
    public void drawSportLine() {
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        final float length = pathMeasure.getLength();
        // Animates a length from 0 to the whole track, here 100 + about 141.4 + about 223.6, so
        // about 465 px.
        ValueAnimator animator = ValueAnimator.ofFloat(0, length);
        animator.setDuration(5000);
        // One repeat means the trace plays twice, 5 s each, and restarts from an empty line the
        // second time.
        animator.setRepeatCount(1);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                System.out.println("%%%%%%%%%%%%%%%=" + value);
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                // Reset is needed because getSegment appends to its destination; the true argument
                // starts the copy with a moveTo at the segment start.
                drawnPath.reset();
                pathMeasure.getSegment(0, value, drawnPath, true);
                invalidate();
            }
        });
        animator.start();
    }

}

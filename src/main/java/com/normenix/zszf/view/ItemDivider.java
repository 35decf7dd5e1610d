/*
 * Reserves one pixel below every RecyclerView item and paints a light gray line there, spanning
 * the list width inside its horizontal padding.
 */
package com.normenix.zszf.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的1像素分割线
 */
public class ItemDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public ItemDivider() {
        paint.setColor(Color.parseColor("#DDDDDD"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The bottom offset of 1 makes room for the line that onDraw paints at child.getBottom(),
        // so the two must change together.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
        }
    }
}

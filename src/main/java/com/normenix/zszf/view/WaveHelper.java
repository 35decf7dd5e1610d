/*
 * Animates a WaveView's waveShiftRatio from 0 to 1 once per second, repeating forever at a
 * constant rate. ObjectAnimator finds setWaveShiftRatio by the property name, so renaming that
 * setter stops the animation.
 */
package com.normenix.zszf.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * 让WaveView的波浪不停地横向移动
 */
public class WaveHelper {

    private final WaveView waveView;
    private ObjectAnimator shiftAnimator;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
    }

    public void start() {
        shiftAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shiftAnimator.setDuration(1000);
        shiftAnimator.setInterpolator(new LinearInterpolator());
        shiftAnimator.start();
    }
}

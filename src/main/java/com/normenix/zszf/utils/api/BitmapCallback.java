package com.normenix.zszf.utils.api;

import android.graphics.Bitmap;

/**
 * bitmap类型的回调，因为接口的异步请求
 * 异步或网络请求等都需要实现此回调
 */
public interface BitmapCallback {
    /**
     * bitmap回调方法
     *
     * @param result bitmap对象
     */
    void success(Bitmap result);

}

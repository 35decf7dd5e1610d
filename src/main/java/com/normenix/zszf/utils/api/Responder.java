package com.normenix.zszf.utils.api;

/**
 * 回调
 * 异步或网络请求等都需要实现此回调
 */
public interface Responder {
    /**
     * 正确回调方法
     *
     * @param result
     */
    void success(String result);

    /**
     * 进度
     *
     * @param progress
     */
    void progress(int progress);

    /**
     * 错误回调方法
     *
     * @param result
     * @return 是否继续执行
     */
    boolean error(String result);
}

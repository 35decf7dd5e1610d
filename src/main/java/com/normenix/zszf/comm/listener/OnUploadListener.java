package com.normenix.zszf.comm.listener;

import io.netty.channel.Channel;

/**
 * @describe: 上传回调监听
 */
public interface OnUploadListener {

    /**
     * 上传进度变更
     *
     * @param progress：进度
     * @param channel:        通道
     */
    void onProgress(Channel channel, long progress, long total);

    /**
     * 上传完成
     */
    void onComplete(String filePath);
}

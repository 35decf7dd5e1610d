package com.normenix.zszf.comm.listener;

import io.netty.channel.Channel;

/**
 * @describe: socket连接状态回调监听
 */
public interface OnConnectionListener {

    /**
     * 连接成功
     *
     * @param channel: 通道
     */
    void onOpen(Channel channel);

    /**
     * 连接中断
     *
     * @param channel：通道
     */
    void onClose(Channel channel);
}

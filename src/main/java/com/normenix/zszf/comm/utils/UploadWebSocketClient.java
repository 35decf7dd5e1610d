/*
 * Uploads files over WebSocket through one main client and four more connections, each of which
 * puts itself into a shared static pool once its channel becomes active. upload saves a JSON
 * record of the file in the cache directory, takes a pooled client (blocking until one is free)
 * and sends the file description as a text frame. The server answers with text frames naming byte
 * ranges, which the handler serves through FileMedia.uploadBlock, until a frame with complete true
 * deletes the record and returns the client to the pool. About a second after becoming active,
 * each connection logs in with the session's credentials and resends the files it still holds. A
 * lost connection reconnects after two seconds unless it was closed with forceClose, and the main
 * client rescans cached records to resume unfinished uploads.
 */
package com.normenix.zszf.comm.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.normenix.zszf.AppContext;
import com.normenix.zszf.comm.listener.OnConnectionListener;
import com.normenix.zszf.comm.listener.OnUploadListener;
import com.normenix.zszf.dto.User;
import com.normenix.zszf.json.JSONObject;
import com.normenix.zszf.utils.FileMedia;
import com.normenix.zszf.utils.ContextUtil;
import com.normenix.zszf.utils.SdCardUtil;
import com.normenix.zszf.utils.Util;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;
import io.netty.channel.EventLoop;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.util.ReferenceCountUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

public class UploadWebSocketClient {

    /**
     * Runs the blocking connect calls of the main client and its four companions; five threads let
     * all five connect in parallel.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Keyed by MD5 and shared by every client; an entry marks a file as queued or in flight, so
     * upload and scanCacheData skip any file whose MD5 is present.
     */
    private static Map<String, FileMedia> staticFileMediaMap = new ConcurrentHashMap<>();
    /**
     * Holds clients whose channel is active; upload takes one for the length of a file, and
     * completion or a failed send offers it back, while channelInactive removes it.
     */
    private static LinkedBlockingQueue<UploadWebSocketClient> uploadWebSocketClientPool = new LinkedBlockingQueue<>();
    /**
     * URLs already passed to initAndConnect, used only to decide whether the main instance must be
     * replaced.
     */
    private static Set<String> wsUrlSet = new HashSet<>();
    /**
     * Read each time initAndConnect builds clients; when empty, the constructor falls back to
     * ContextUtil.UPLOAD_FILE_WEBSOCKET_URL.
     */
    private static String upload_ws_url;
    /**
     * Main client and the only one that runs scanCacheData; the four companions are reachable only
     * through the pool.
     */
    private volatile static UploadWebSocketClient instance;
    //最大字节消息
    private int maxFrameSize = 1024 * 400;
    //发送内容聚合大小
    private int aggregatorSize = 1024 * 400;
    //服务器掉线后重新连接时间
    private int reconnDeloy = 2;
    //接收缓冲区大小
    private final int SO_RCVBUF = 1024 * 200;
    //发送缓冲区大小
    private final int SO_SNDBUF = 1024 * 200;
    //客户端
    private EventLoopGroup group;
    /**
     * Rebuilt on every connect attempt and set to null when an attempt throws.
     */
    private Bootstrap bootstrap;
    /**
     * Parsed once in the constructor; getSslContext reads scheme, host and port from it on every
     * connect.
     */
    private URI uri;
    /**
     * Channel of the latest successful connect; close, ping and _uploadFile each check it for null
     * before use.
     */
    private Channel channel;
    //标识是否已登陆
    private volatile boolean login = false;
    //标志是否用户强制关闭
    private volatile boolean forceClose = false;
    /**
     * Per-client scheduler, used only by scanCacheData to run itself again.
     */
    private ScheduledExecutorService schedule = Executors.newSingleThreadScheduledExecutor();

    /**
     * Listeners get onOpen about a second after the channel becomes active and onClose when it
     * goes inactive; being a set, a listener added twice is called once.
     */
    private Set<OnConnectionListener> onConnectionListenerMap = new HashSet<OnConnectionListener>();
    /**
     * Files this client is uploading, keyed by MD5; channelRead0 looks up byte-range requests
     * here, and channelActive resends every entry after a reconnect.
     */
    private Map<String, FileMedia> fileMediaMap = new HashMap<>();

    /**
     * A null or empty url falls back to the default constant; a malformed URL only prints its
     * stack trace, leaving uri null.
     */
    private UploadWebSocketClient(String url) {
        String wsUrl = null;
        if (Util.isEmpty(url)) {
            wsUrl = ContextUtil.UPLOAD_FILE_WEBSOCKET_URL;
        } else {
            wsUrl = url;
        }
        try {
            uri = new URI(wsUrl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the URL; it takes effect at the next initAndConnect.
     */
    public static void initUploadWsUrl(String wsUrl) {
        UploadWebSocketClient.upload_ws_url = wsUrl;
    }

    /**
     * usedBefore is true only when this URL was used before. A new URL closes the current instance
     * with forceClose set, so it does not reconnect, and then builds a fresh one.
     */
    public static UploadWebSocketClient initAndConnect() {
        // Set.remove reports whether the URL was present, and the re-add keeps it recorded; calls
        // with A, then A, then B give usedBefore false, true, false.
        boolean usedBefore = wsUrlSet.remove(UploadWebSocketClient.upload_ws_url);
        wsUrlSet.add(UploadWebSocketClient.upload_ws_url);
        if (instance != null && !usedBefore) {
            instance.close(true);
            instance = null;
        }
        if (instance == null) {
            // Double-checked locking on the volatile instance; the outer check skips the lock once
            // a client exists.
            synchronized (UploadWebSocketClient.class) {
                if (instance == null) {
                    //初始化
                    instance = new UploadWebSocketClient(UploadWebSocketClient.upload_ws_url);
                    // Connecting runs on the executor because connect blocks and keeps retrying
                    // until it succeeds; only then does the cache scan start, on its own thread.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            instance.connect();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    instance.scanCacheData();
                                }
                            }).start();
                        }
                    });
                    //初始化几个连接
                    for (int i = 0; i < 4; i++) {
                        UploadWebSocketClient uc = new UploadWebSocketClient(UploadWebSocketClient.upload_ws_url);
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                uc.connect();
                            }
                        });
                    }
                }
            }
        }
        return instance;
    }

    public String getHttpServerAddress() {
        String schema = "";
        if (uri.getScheme() == null) {
            schema = "http";
        } else if ("ws".equals(uri.getScheme())) {
            schema = "http";
        } else if ("wss".equals(uri.getScheme())) {
            schema = "https";
        }
        String host;
        if (uri.getHost() == null) {
            host = "127.0.0.1";
        } else {
            host = uri.getHost();
        }
        int port = uri.getPort();
        return schema + "://" + host + ":" + port;
    }

    /**
     * initAndConnect returns at once while connecting runs in the background, so the returned
     * client may not have a channel yet.
     */
    public static UploadWebSocketClient getInstance() {
        if (instance == null) {
            UploadWebSocketClient.initAndConnect();
        }
        return instance;
    }

    /**
     * Null listeners are ignored.
     */
    public void addOnConnectionListener(OnConnectionListener onConnectionListener) {
        if (onConnectionListener != null) {
            this.onConnectionListenerMap.add(onConnectionListener);
        }
    }

    /**
     * 扫描缓存目录中未完成的上传记录并重新上传，之后定时再次扫描
     */
    private void scanCacheData() {
        // The outer catch absorbs any failure, such as listFiles returning null for a missing
        // directory, so the rescheduling below still runs.
        try {
            File dir = new File(SdCardUtil.getCacheDir(AppContext.getContext()));
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Accepts any name containing ".txt" after its first character, not only names
                    // ending in it; "a.txt.bak" passes, ".txt" does not.
                    int i = pathname.getName().lastIndexOf(".txt");
                    if (i > 0) {
                        return true;
                    }
                    return false;
                }
            });
            for (File f : files) {
                if (f.isFile()) {
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(f.getAbsolutePath())));
                        // Only the first line is read; upload writes each record as a single JSON
                        // string with no line break.
                        String json = reader.readLine();
                        FileMedia fileMedia = JSON.parseObject(json, FileMedia.class);
                        reader.close();
                        // Skips records whose MD5 is already in progress; otherwise the File is
                        // rebuilt from the stored absolute path before uploading, and a failing
                        // record is skipped without stopping the scan.
                        if (staticFileMediaMap.get(fileMedia.getMd5()) == null) {
                            fileMedia.setFile(new File(fileMedia.getAbsolutePath()));
                            upload(fileMedia);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } catch (Exception e) {
        }
        // 10 * 60 in MINUTES is 600 minutes, so the scan repeats every ten hours.
        schedule.schedule(new Runnable() {
            @Override
            public void run() {
                scanCacheData();
            }
        }, 10 * 60, TimeUnit.MINUTES);
    }

    /**
     * Resets login and forceClose, then connects with a fresh bootstrap and event loop group. On
     * any failure it shuts the group down, sleeps reconnDeloy (2) seconds and calls itself again
     * with no retry limit, each retry adding a stack frame. It returns only once a TCP connection
     * exists.
     */
    public void connect() {
        this.login = false;
        this.forceClose = false;
        try {
            this.bootstrap = new Bootstrap();
            // Connect with V13 (RFC 6455 aka HyBi-17).

            group = new NioEventLoopGroup();
            // Throws a RuntimeException for schemes other than ws or wss, which the catch below
            // handles like any connection failure and retries.
            final WebSchema webSchema = getSslContext();
            // The handler keeps the handshake state of one connection, so both are built anew on
            // every attempt.
            final WebSocketClientHandshaker handshaker =
                    WebSocketClientHandshakerFactory.newHandshaker(
                            uri, WebSocketVersion.V13, null, false, new DefaultHttpHeaders(), maxFrameSize);
            final WebSocketClientHandler handler = new WebSocketClientHandler(handshaker);

            this.bootstrap.option(ChannelOption.SO_RCVBUF, SO_RCVBUF);
            this.bootstrap.option(ChannelOption.SO_SNDBUF, SO_SNDBUF);
            this.bootstrap.option(ChannelOption.TCP_NODELAY, true);
            this.bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
            this.bootstrap.group(group).channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ChannelPipeline p = ch.pipeline();
                            // The TLS handler goes first so the HTTP codec sees plaintext; host
                            // and port are passed to it as the TLS peer.
                            if (webSchema.sslContext != null) {
                                p.addLast(webSchema.sslContext.newHandler(ch.alloc(), webSchema.host, webSchema.port));
                            }
                            p.addLast(new HttpClientCodec());
                            // Merges the upgrade response into one FullHttpResponse, which
                            // channelRead0 casts to during the handshake; the limit is 409600
                            // bytes.
                            p.addLast(new HttpObjectAggregator(aggregatorSize));
                            p.addLast(handler);
                        }
                    });
            // sync waits only for the TCP connect; the WebSocket handshake starts in
            // channelActive.
            this.channel = this.bootstrap.connect(webSchema.host, webSchema.port).sync().channel();
        } catch (Throwable e) {
            bootstrap = null;
            if (group != null) {
                group.shutdownGracefully();
            }
            try {
                Thread.sleep(reconnDeloy * 1000);
            } catch (InterruptedException ex) {

            }
            Log.i("UploadWebSocketClient", "文件上传服务器重新连接," + uri.toString());
            this.connect();
        }
    }

    public boolean isLogin() {
        return this.login;
    }

    /**
     * true stops channelInactive and exceptionCaught from reconnecting; false lets the handler
     * reconnect after the close.
     */
    public void close(boolean forceClose) {
        this.login = false;
        this.forceClose = forceClose;
        if (this.channel != null && this.channel.isActive()) {
            this.channel.close();
        }
    }

    /**
     * Writes without checking that the channel is active.
     */
    public void ping() {
        if (this.channel != null) {
            PingWebSocketFrame frame = new PingWebSocketFrame();
            this.channel.writeAndFlush(frame);
        }
    }

    /**
     * Attaches the listener before serializing, then sends only on an active, open channel;
     * writeAndFlush is asynchronous, so true means queued, not delivered, and false tells upload
     * to return the client to the pool.
     */
    private boolean _uploadFile(FileMedia fileMedia, OnUploadListener onUploadListener) {
        boolean rtn = false;
        fileMedia.setOnUploadListener(onUploadListener);
        TextWebSocketFrame frame = new TextWebSocketFrame(new com.normenix.zszf.json.JSONObject(fileMedia).toString());
        if (this.channel != null && this.channel.isActive() && this.channel.isOpen()) {
            this.channel.writeAndFlush(frame);
            rtn = true;
        }
        return rtn;
    }

    /**
     * Uploads with a listener that ignores progress and completion.
     */
    public void upload(FileMedia fileMedia) {
        upload(fileMedia, new OnUploadListener() {
            @Override
            public void onProgress(Channel channel, long size, long progress) {
            }

            @Override
            public void onComplete(String path) {
            }
        });
    }

    /**
     * @param fileMedia        需要上传的文件
     * @param onUploadListener 文件上传进度监听
     */
    public synchronized void upload(FileMedia fileMedia, final OnUploadListener onUploadListener) {
        // Files with size zero are ignored.
        if (fileMedia.getSize() == 0) {
            return;
        }
        if (Util.isEmpty(fileMedia.getId())) {
            // A missing id gets a random UUID before the record is written, so the cached record
            // and the sent frame carry the same id.
            fileMedia.setId(UUID.randomUUID().toString());
        }
        // A second call with an MD5 still pending does nothing, and its listener is never called.
        final FileMedia fm = staticFileMediaMap.get(fileMedia.getMd5());
        if (fm == null) {
            //不在上传中时，记录并缓存到本地
            staticFileMediaMap.put(fileMedia.getMd5(), fileMedia);
            try {
                // Saved as cacheDir/md5.txt so scanCacheData can resume after a restart; write
                // errors are ignored and the upload still proceeds.
                DataOutputStream dos = new DataOutputStream(new FileOutputStream(getAbsoluteFilePath(fileMedia)));
                try {
                    dos.write(new com.normenix.zszf.json.JSONObject(fileMedia).toString().getBytes("utf-8"));
                } catch (UnsupportedEncodingException ex) {

                }
                dos.flush();
                dos.close();
            } catch (Exception e) {

            }
            //从连接池取出连接，设置上传监听
            try {
                // Blocks until a pooled client is free: with five clients, five files upload at
                // once and a sixth call waits, and with no active connection it waits until one
                // becomes active.
                final UploadWebSocketClient client = UploadWebSocketClient.uploadWebSocketClientPool.take();
                // Registered on the chosen client before sending, so the server's first byte-range
                // reply finds the file in fileMediaMap.
                client.fileMediaMap.put(fileMedia.getMd5(), fileMedia);
                if (!client._uploadFile(fileMedia, new OnUploadListener() {
                    @Override
                    public void onProgress(Channel channel, long size, long progress) {
                        if (onUploadListener != null) {
                            onUploadListener.onProgress(channel, size, progress);
                        }
                    }

                    @Override
                    public void onComplete(String path) {
                        // The client goes back to the pool only when the server reports
                        // completion, then the caller's listener runs.
                        UploadWebSocketClient.uploadWebSocketClientPool.offer(client);
                        if (onUploadListener != null) {
                            onUploadListener.onComplete(path);
                        }
                    }
                })) {
                    // The send failed, so the client goes back now; the file stays in both maps,
                    // and this client's channelActive resends it after reconnecting.
                    UploadWebSocketClient.uploadWebSocketClientPool.offer(client);
                }
            } catch (InterruptedException ex) {

            }
        }
    }

    private static String getAbsoluteFilePath(FileMedia fileMedia) {
        return SdCardUtil.getCacheDir(AppContext.getContext()) + "/" + fileMedia.getMd5() + ".txt";
    }

    private WebSchema getSslContext() {
        WebSchema webSchema = new WebSchema();
        String schema = null;
        if (uri.getScheme() == null) {
            schema = "ws";
        } else {
            schema = uri.getScheme();
        }
        final String host = uri.getHost() == null ? "127.0.0.1" : uri.getHost();
        final int port;
        if (uri.getPort() == -1) {
            if ("ws".equalsIgnoreCase(schema)) {
                port = 80;
            } else if ("wss".equalsIgnoreCase(schema)) {
                port = 443;
            } else {
                port = -1;
            }
        } else {
            port = uri.getPort();
        }

        if (!"ws".equalsIgnoreCase(schema) && !"wss".equalsIgnoreCase(schema)) {
            System.err.println("Only WS(S) is supported.");
            throw new RuntimeException("Only WS(S) is supported.");
        }

        final boolean ssl = "wss".equalsIgnoreCase(schema);
        SslContext sslCtx = null;
        if (ssl) {
            try {
                sslCtx = SslContextBuilder.forClient().build();
            } catch (SSLException e) {
                e.printStackTrace();
            }
        }
        webSchema.host = host;
        webSchema.port = port;
        webSchema.sslContext = sslCtx;
        return webSchema;
    }

    /**
     * Manual run: sets the URL, connects, waits three seconds for connections, uploads two local
     * files with printing listeners, then sleeps 30,000,000 ms (about 8.3 hours) so the background
     * threads keep working.
     */
    public static void main(String[] args) {
        UploadWebSocketClient.initUploadWsUrl("ws://10.16.230.194:8183/ws");
        final UploadWebSocketClient uc = UploadWebSocketClient.initAndConnect();
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        FileMedia f1 = new FileMedia(new File("/aa/vlc-example-streamplayer-master.zip"));
        FileMedia f2 = new FileMedia(new File("/aa/yinge.jpg"));
        uc.upload(f1, new OnUploadListener() {
            @Override
            public void onProgress(Channel channel, long size, long progress) {
                System.out.println(progress + " / " + size);
            }

            @Override
            public void onComplete(String path) {
                System.out.println(path);
            }
        });
        uc.upload(f2, new OnUploadListener() {
            @Override
            public void onProgress(Channel channel, long size, long progress) {
                System.out.println(progress + " / " + size);
            }

            @Override
            public void onComplete(String path) {
                System.out.println(path);
            }
        });
        try {
            Thread.sleep(300 * 100000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Host, port and optional SSL context that getSslContext resolves for one connect attempt.
     */
    private class WebSchema {
        String host;
        int port;
        SslContext sslContext;
    }

    /**
     * Inner class, so it reads and writes the outer client's maps, flags and channel. It starts
     * the handshake on activation, answers pings, serves the server's byte-range and completion
     * messages, and reconnects on close or error.
     */
    private class WebSocketClientHandler extends SimpleChannelInboundHandler<Object> {

        private WebSocketClientHandshaker handshaker;
        /**
         * Created in handlerAdded, marked successful after finishHandshake, or failed in
         * exceptionCaught if still pending.
         */
        private ChannelPromise handshakeFuture;

        public WebSocketClientHandler(WebSocketClientHandshaker handshaker) {
            this.handshaker = handshaker;
        }

        public ChannelFuture handshakeFuture() {
            return handshakeFuture;
        }

        @Override
        public void handlerAdded(ChannelHandlerContext ctx) throws Exception {
            handshakeFuture = ctx.newPromise();
        }

        /**
         * Starts the handshake and offers this client to the pool at once, before the handshake or
         * login finish, so upload may take it and send immediately.
         */
        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            final Channel channel = ctx.channel();
            handshaker.handshake(ctx.channel()).addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    if (future.isDone() && future.isSuccess()) {
                    }
                }
            });
            //延迟发送登陆信息，并重新上传此连接上未完成的文件
            ctx.executor().schedule(new Runnable() {
                @Override
                public void run() {
                    // Runs on the channel's event loop one second later. Login fields are sent
                    // only when a session exists; each held file's MD5 is then removed from the
                    // static map so upload accepts it again. Listeners are notified even without a
                    // session, and any exception is ignored.
                    try {
                        JSONObject json = new JSONObject();
                        User user = AppContext.getSession();
                        if (user != null) {
                            json.put("aid", user.getAid());
                            json.put("token", user.getToken());
                            json.put("orgid", user.getOrgid());
                            channel.writeAndFlush(new TextWebSocketFrame(json.toString()));
                            // upload takes a client from the pool, possibly a different one, and
                            // re-registers the file there; the take can block this event-loop task
                            // until a client is free.
                            for (String key : fileMediaMap.keySet()) {
                                FileMedia fm = fileMediaMap.get(key);
                                staticFileMediaMap.remove(key);
                                upload(fm);
                            }
                        }
                        for (OnConnectionListener listenr : onConnectionListenerMap) {
                            listenr.onOpen(channel);
                        }
                    } catch (Exception e) {
                    }
                }
            }, 1000, TimeUnit.MILLISECONDS);
            uploadWebSocketClientPool.offer(UploadWebSocketClient.this);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            uploadWebSocketClientPool.remove(UploadWebSocketClient.this);
            for (OnConnectionListener listenr : onConnectionListenerMap) {
                listenr.onClose(channel);
            }
            if (!forceClose) {
                EventLoop eventLoop = ctx.channel().eventLoop();
                eventLoop.schedule(new Runnable() {
                    @Override
                    public void run() {
                        connect();
                    }
                }, reconnDeloy, TimeUnit.SECONDS);
            }
            try {
                channel.close();
                ctx.close();
            } catch (Throwable e) {

            }
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
            final Channel ch = ctx.channel();
            if (!handshaker.isHandshakeComplete()) {
                handshaker.finishHandshake(ch, (FullHttpResponse) msg);
                handshakeFuture.setSuccess();
            } else {
                if (msg instanceof FullHttpResponse) {
                }
                if (msg instanceof CloseWebSocketFrame) {
                    //关闭连接
                    handshaker.close(ctx.channel(), ((CloseWebSocketFrame) msg).retain());
                } else if (msg instanceof PingWebSocketFrame && ch != null) {
                    //返回客户端pong结果
                    ch.writeAndFlush(new PongWebSocketFrame(((PingWebSocketFrame) msg).retain().content()));
                } else if (msg instanceof PongWebSocketFrame) {

                } else if (msg instanceof TextWebSocketFrame) {
                    TextWebSocketFrame frame = (TextWebSocketFrame) msg;
                    String text = frame.retain().text();
                    com.normenix.zszf.json.JSONObject json = new com.normenix.zszf.json.JSONObject(text);
                    // Only messages carrying md5 and complete are handled; other text frames are
                    // ignored.
                    if (json != null && json.has("md5") && json.has("complete")) {
                        boolean complete = json.getBoolean("complete");
                        // An incomplete reply with startByte and endByte asks for that range of
                        // the file; uploadBlock sends it on this channel, then the listener gets
                        // the server's size and progress (0 when progress is absent).
                        if (!complete && json.has("startByte") && json.has("endByte")) {
                            long start = json.getLong("startByte");
                            long end = json.getLong("endByte");
                            //获取上传对象
                            FileMedia fm = fileMediaMap.get(json.getString("md5"));
                            fm.uploadBlock(ch, start, end);
                            if (fm.onUploadListener != null) {
                                long size = json.getLong("size");
                                long l = 0;
                                if (json.has("progress")) {
                                    l = json.getLong("progress");
                                }
                                fm.onUploadListener.onProgress(ch, size, l);
                            }
                        }
                        if (complete) {
                            // Removes the file from both maps and deletes its cached record so no
                            // later scan resumes it; onComplete receives the server path or an
                            // empty string, and the wrapper from upload returns the client to the
                            // pool here.
                            FileMedia fm = fileMediaMap.remove(json.getString("md5"));
                            staticFileMediaMap.remove(json.getString("md5"));
                            File file = new File(getAbsoluteFilePath(fm));
                            if (file.exists()) {
                                file.delete();
                            }
                            if (fm.onUploadListener != null) {
                                String path = "";
                                if (json.has("path")) {
                                    path = json.getString("path");
                                }
                                fm.onUploadListener.onComplete(path);
                            }
                        }
                    }
                    // Releases the reference taken by retain() before text();
                    // SimpleChannelInboundHandler releases the original one after channelRead0
                    // returns.
                    ReferenceCountUtil.release(msg);
                }
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            if (!handshakeFuture.isDone()) {
                handshakeFuture.setFailure(cause);
            }
            if (cause != null) {
                cause.printStackTrace();
            }
            login = false;
            if (!forceClose) {
                //delay seconds for reconnection
                EventLoop eventLoop = ctx.channel().eventLoop();
                eventLoop.schedule(new Runnable() {
                    @Override
                    public void run() {
                        connect();
                    }
                }, reconnDeloy, TimeUnit.SECONDS);
            }
            ctx.close();
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            if (evt instanceof IdleStateEvent) {
                IdleStateEvent event = (IdleStateEvent) evt;
                if (event.state() == IdleState.WRITER_IDLE) {
                    UploadWebSocketClient.this.ping();
                }
            }
        }

    }
}

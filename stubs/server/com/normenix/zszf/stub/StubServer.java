/*
 * Stand-in for the app's server, for runs and tests only (the real server is no part of this
 * project). A small netty HTTP server on this machine: POST /law/json and /user/json take the
 * app's {service, method, arguments} calls and hand them to Services, POST
 * /law/upload/LAWImageService takes an image as multipart, GET /law/image/LAWImageService gives
 * it back, GET /update/checkVersion answers the
 * update check, and the websocket /ws takes file uploads in byte ranges as UploadWebSocketClient
 * sends them. It listens on the port of the zszf.server setting, or on a free port
 * that it then writes into that setting, which ContextUtil reads for every address.
 */
package com.normenix.zszf.stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.cookie.Cookie;
import io.netty.handler.codec.http.cookie.ServerCookieDecoder;
import io.netty.handler.codec.http.cookie.ServerCookieEncoder;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.util.concurrent.DefaultThreadFactory;

public class StubServer {

    public static final String SETTING = "zszf.server";
    private static final String SESSION_COOKIE = "SID";

    private static StubServer running;

    public volatile Services services;

    /**
     * Starts the stand-in once, and gives it fresh accounts and dictionaries from
     * stubs/server/data.json on each call.
     */
    public static synchronized StubServer start() throws InterruptedException {
        Services seeded = new Services(new File("stubs/server/data.json"));
        if (running == null) {
            running = new StubServer(seeded);
        }
        running.services = seeded;
        return running;
    }

    private StubServer(Services services) throws InterruptedException {
        this.services = services;
        String setting = System.getProperty(SETTING);
        int port = setting == null ? 0 : Integer.parseInt(setting.substring(setting.lastIndexOf(':') + 1));
        Channel channel = new ServerBootstrap()
                .group(new NioEventLoopGroup(2, new DefaultThreadFactory("stub-server", true)))
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(1 << 24),
                                new WebSocketServerProtocolHandler("/ws", null, false, 1 << 20), new HttpHandler(), new UploadHandler());
                    }
                })
                .bind("127.0.0.1", port).sync().channel();
        System.setProperty(SETTING, "127.0.0.1:" + ((InetSocketAddress) channel.localAddress()).getPort());
    }

    private class HttpHandler extends SimpleChannelInboundHandler<FullHttpRequest> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) {
            QueryStringDecoder query = new QueryStringDecoder(request.uri());
            String path = query.path();
            String token = param(query, "token");
            String cookieHeader = request.headers().get(HttpHeaderNames.COOKIE);
            if (token == null && cookieHeader != null) {
                for (Cookie c : ServerCookieDecoder.LAX.decode(cookieHeader)) {
                    if (SESSION_COOKIE.equals(c.name())) {
                        token = c.value();
                    }
                }
            }
            Map<String, String> session = new HashMap<String, String>();
            session.put("token", token);
            String reply;
            byte[] image = null;
            HttpResponseStatus status = HttpResponseStatus.OK;
            if (path.endsWith("/json")) {
                JSONObject call = JSON.parseObject(request.content().toString(StandardCharsets.UTF_8));
                try {
                    reply = services.call(call.getString("service"), call.getString("method"), call.getJSONArray("arguments"), session);
                } catch (RuntimeException e) {
                    reply = String.valueOf(e.getMessage()); // a text answer is the app's error
                }
            } else if (path.endsWith("/upload/LAWImageService")) {
                Map<String, String> params = new HashMap<String, String>();
                for (Map.Entry<String, List<String>> e : query.parameters().entrySet()) {
                    params.put(e.getKey().toLowerCase(), e.getValue().get(0));
                }
                byte[] body = new byte[request.content().readableBytes()];
                request.content().readBytes(body);
                String contentType = request.headers().get(HttpHeaderNames.CONTENT_TYPE);
                reply = services.upload(params, filePart(body, contentType.substring(contentType.indexOf("boundary=") + 9)));
            } else if (path.endsWith("/image/LAWImageService")) {
                image = services.image(param(query, "_table_name"), param(query, "IMGID"), param(query, "PID"));
                status = image == null ? HttpResponseStatus.NOT_FOUND : HttpResponseStatus.OK;
                reply = "";
            } else if (path.equals("/update/checkVersion")) {
                reply = services.checkVersion(param(query, "versionCode"));
            } else {
                status = HttpResponseStatus.NOT_FOUND;
                reply = "no such path: " + path;
            }
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status,
                    image != null ? Unpooled.wrappedBuffer(image) : Unpooled.copiedBuffer(reply, StandardCharsets.UTF_8));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, image != null ? "image/png" : "text/plain;charset=UTF-8");
            response.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
            String newToken = session.get("token");
            if (newToken != null && !newToken.equals(token)) {
                response.headers().set(HttpHeaderNames.SET_COOKIE, ServerCookieEncoder.LAX.encode(SESSION_COOKIE, newToken));
            }
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }

    /**
     * One upload at a time per connection: a FileMedia text frame starts it, the server asks for
     * the next range it lacks by md5, binary frames bring the bytes, and when all have come and
     * their md5 matches the file is kept and the answer is complete with its path.
     */
    private class UploadHandler extends SimpleChannelInboundHandler<WebSocketFrame> {
        private JSONObject file;
        private ByteArrayOutputStream received;

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, WebSocketFrame frame) {
            if (frame instanceof TextWebSocketFrame) {
                JSONObject json = JSON.parseObject(((TextWebSocketFrame) frame).text());
                if (!json.containsKey("md5")) {
                    return; // the {aid, token, orgid} greeting
                }
                file = json;
                received = new ByteArrayOutputStream();
            } else if (frame instanceof BinaryWebSocketFrame && file != null) {
                byte[] bytes = new byte[frame.content().readableBytes()];
                frame.content().readBytes(bytes);
                received.write(bytes, 0, bytes.length);
            } else {
                return;
            }
            JSONObject answer = new JSONObject();
            answer.put("md5", file.getString("md5"));
            long size = file.getLongValue("size");
            if (received.size() >= size && !Services.md5(received.toByteArray()).equalsIgnoreCase(file.getString("md5"))) {
                received.reset(); // the bytes do not match: ask for all of them again
            }
            if (received.size() < size) {
                answer.put("complete", false);
                answer.put("startByte", received.size());
                answer.put("endByte", Math.min(size, received.size() + 64 * 1024));
                answer.put("size", size);
                answer.put("progress", received.size());
            } else {
                answer.put("complete", true);
                answer.put("path", services.saveFile(file, received.toByteArray()));
                file = null;
            }
            ctx.writeAndFlush(new TextWebSocketFrame(answer.toJSONString()));
        }
    }

    /** The bytes of the one file part of a multipart body. */
    private static byte[] filePart(byte[] body, String boundary) {
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), 0) + 4;
        int end = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.US_ASCII), start);
        return Arrays.copyOfRange(body, start, end);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static String param(QueryStringDecoder query, String name) {
        List<String> values = query.parameters().get(name);
        return values == null || values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
    }
}

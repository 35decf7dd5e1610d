/*
 * Sends the app's remote calls and file transfers over HTTP, each on an AsyncTask whose result
 * comes back on the main thread. Remote calls pack a service name, method name and argument list
 * into a Dataset, post it as JSON, and pass the reply to a Responder as success or error text.
 * When the responder does not handle an error, a toast or alert shows it. Image uploads send one
 * multipart file part and report percent progress, while image fetches either decode a Bitmap for
 * a callback or hand a URL to Glide. Two cookie stores are kept: the per-host map behind the
 * shared OkHttp client for _doPost, and the single cookie string shared by _doPost2 and
 * doUploadImage.
 */
package com.normenix.zszf.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.normenix.zszf.AppContext;
import com.normenix.zszf.R;
import com.normenix.zszf.activity.LoginActivity;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.dto.Dataset;
import com.normenix.zszf.dto.Offline;
import com.normenix.zszf.dto.User;
import com.normenix.zszf.json.JSONArray;
import com.normenix.zszf.json.JSONObject;
import com.normenix.zszf.utils.api.BitmapCallback;
import com.normenix.zszf.utils.api.Responder;
import com.normenix.zszf.utils.api.ResponderAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.normenix.zszf.view.ViewUtil;

public class HttpUtil {

    static final String TAG = "HttpUtil";

    /**
     * Charset named in the request headers, and used to encode the JSON body and decode replies in
     * _doPost2.
     */
    static final String CHARSET = "UTF-8";

    /**
     * Query key under which the table name goes into the image upload and image request URLs;
     * doUploadImage also writes it into the caller's param map.
     */
    public static String KEY_TABLE_NAME = "_table_name";
    public static final String KEY_CACHE_IMAGE = "KEY_CACHE_IMAGE";

    /**
     * Raw Set-Cookie header text, sent back as the Cookie header by _doPost2 and doUploadImage; it
     * stays null until one of them sees a Set-Cookie reply. _doPost does not read it, as its
     * cookies live in cookieStore.
     */
    private static String cookie;

    /**
     * Shorthand for the Object[] overload with noSsoServlet set to false.
     */
    public static void doPost(final String service, final String method, Object[] arguments, final Responder response) {
        doPost(service, method, arguments, response, false);
    }

    /**
     * Copies the array into a list; a null array becomes an empty list rather than null, so the
     * call still goes out, with no arguments.
     */
    public static void doPost(final String service, final String method, Object[] arguments, final Responder response, boolean noSsoServlet) {
        List<Object> args = new ArrayList<Object>();

        if (arguments != null) {
            for (Object object : arguments) {
                args.add(object);
            }
        }

        doPost(service, method, args, response, noSsoServlet);
    }

    /**
     * List form with noSSOServlet set to false; a null list is passed on as null, and _doPost then
     * leaves the Dataset's arguments unset.
     */
    public static void doPost(final String service, final String method, List arguments, final Responder response) {
        doPost(service, method, arguments, response, false);
    }

    /**
     * All three branches call _doPost with the same arguments, so neither the flag nor the
     * login-method check changes what is sent; _doPost itself picks between the login URL and the
     * regular URL.
     */
    public static void doPost(final String service, final String method, List arguments, final Responder response, boolean noSSOServlet) {

        if (noSSOServlet) {
            _doPost(service, method, arguments, response);
        } else if ("LoginService".equals(service) && ("loginAppZfry".equals(method) || "modifyPsw".equals(method))) {
            _doPost(service, method, arguments, response);
        } else {
            _doPost(service, method, arguments, response);
        }

    }

    /**
     * Array form of offline saving; a null or empty array saves nothing and leaves offline
     * untouched.
     */
    public static void doOffLineSave(Offline offline, Object[] arguments) {
        if (arguments != null && arguments.length > 0) {
            List args = new ArrayList();

            for (Object object : arguments) {
                args.add(object);
            }

            doOffLineSave(offline, args);
        }
    }

    /**
     * 离线存储
     *
     * @param offline
     * @param arguments
     */
    public static void doOffLineSave(Offline offline, List arguments) {

        // A null or empty list saves nothing. Otherwise the arguments become one JSON array
        // string, e.g. "a" and 1 give ["a",1], which is set as the record's content before the
        // record is stored through the app's database manager.
        if (arguments != null && arguments.size() > 0) {
            JSONArray args = new JSONArray(arguments);
            String content = args.toString();

            offline.setContent(content);

            AppContext.getDbManager().saveOffLine(offline);
        }
    }

    /**
     * 执行远程方法调用
     *
     * @param service
     * @param method
     * @param arguments
     */
    private static void _doPost(final String service, final String method, final List arguments, final Responder responder) {

        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");

        // The request is built on the calling thread: the Dataset carries the service, the method
        // and, when not null, the argument list, and JSONObject serializes it into the body.
        Dataset ds = new Dataset();
        ds.setService(service);
        ds.setMethod(method);

        if (arguments != null) {
            ds.setArguments(arguments);
        }
        String jsonParams = new JSONObject(ds).toString();
        RequestBody requestBody = RequestBody.create(mediaType, jsonParams);

        // The session user's account id, or null when there is no session, goes into the request
        // URL; it is read once, when the call is made.
        User user = AppContext.getSession();
        String accountid = null;

        if (user != null) {
            accountid = user.getAccountid();
        }

        String urlstr = ContextUtil.getHttpJsonReqUrl(accountid);

        // Only LoginService.loginAppZfry and LoginService.modifyPsw go to the login URL;
        // LoginService.logout, for example, still uses the regular JSON URL.
        if ("LoginService".equals(service) && ("loginAppZfry".equals(method) || "modifyPsw".equals(method))) {
            urlstr = ContextUtil.getLoginJsonReqUrl(accountid);
        }

        final Request request = new Request.Builder()
            .url(urlstr)
            .post(requestBody)
            .addHeader("Content-Type", "application/json;charset=UTF-8")
            .build();

        AsyncTask<String, String, String> async = new AsyncTask<String, String, String>() {
            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread. A JSON reply goes to success, with the empty object {}
                // passed on as null; anything else takes the error path.
                if (responder != null) {
                    if (JsonUtil.isJsonFormat(result)) {
                        String rtn = result;
                        if ("{}".equals(result)) {
                            rtn = null;
                        }

                        responder.success(rtn);
                    } else {
                        // net.error is the marker doInBackground returns when the call failed or
                        // the status was outside 200 to 299. The responder gets a readable
                        // message, and a toast shows it only when error returns false.
                        if ("net.error".equals(result)) {
                            if (!responder.error("网络信号不稳定或网络无法连接，请检查网络")) {
                                Toast.makeText(AppContext.getContext(), "网络信号不稳定或网络无法连接，请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        } else if (!responder.error(result)) {

                            // Reached only when the responder returned false for the raw result.
                            // The code -9000 brings up a login alert instead of a toast, and a
                            // null result is shown as a generic server error.
                            String errormsg = result;

                            if ("-9000".equals(result)) {
                                ViewUtil.alert(AppContext.getContext(), "", "你还没有登录,请等系统");
                            } else {
                                if (result == null) {
                                    errormsg = "后台服务器响应错误";
                                }

                                Toast.makeText(AppContext.getContext(), errormsg, Toast.LENGTH_SHORT).show();
                                Log.e(TAG, errormsg);
                            }
                        }
                    }
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Starts as the failure marker, so any IOException, including the one thrown for a
                // failed status, leaves net.error as the result.
                String rtn = "net.error";
                // The shared client carries the per-host cookieStore, so session cookies from
                // earlier replies go with this call.
                // The response is closed on every path, a failed status included.
                try (Response response = okHttpClient.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("无法连接到服务器，请检查网络连接");
                    }
                    rtn = response.body().string();
                } catch (IOException e) {
                }

                return rtn;
            }
        };

        // AsyncTask requires execute to be called on the main thread; the body then runs in the
        // background and onPostExecute returns on the main thread.
        async.execute();
    }

    /**
     * HttpURLConnection form of the remote call, which uses the shared cookie string instead of
     * the OkHttp cookie store. A blank service or method returns at once, and the responder is
     * never called.
     */
    private static void _doPost2(final String service, final String method, final List arguments, final Responder response) {
        if (Util.isEmpty(service) || Util.isEmpty(method)) {
            return;
        }

        // The session is read on the calling thread, and its account id is used later inside
        // doInBackground.
        final User user = AppContext.getSession();

        AsyncTask<String, String, String> async = new AsyncTask<String, String, String>() {

            @Override
            protected void onPostExecute(String result) {
                // Same result handling as the onPostExecute of _doPost.
                if (response != null) {
                    if (JsonUtil.isJsonFormat(result)) {
                        String rtn = result;
                        if ("{}".equals(result)) {
                            rtn = null;
                        }

                        response.success(rtn);
                    } else {
                        if ("net.error".equals(result)) {
                            if (!response.error("网络信号不稳定或网络无法连接，请检查网络")) {
                                Toast.makeText(AppContext.getContext(), "网络信号不稳定或网络无法连接，请检查网络", Toast.LENGTH_SHORT).show();
                            }
                        } else if (!response.error(result)) {

                            String errormsg = result;

                            if ("-9000".equals(result)) {
                                ViewUtil.alert(AppContext.getContext(), "", "你还没有登录,请等系统");
                            } else {
                                // result is null when a 200 body was empty, when the status was
                                // not 200, or when a URL, charset or protocol error was caught.
                                if (result == null) {
                                    errormsg = "后台服务器响应错误";
                                }

                                Toast.makeText(AppContext.getContext(), errormsg, Toast.LENGTH_SHORT).show();
                                Log.e(TAG, errormsg);
                            }
                        }
                    }
                }
            }

            @Override
            protected String doInBackground(String... params) {
                PrintWriter out;
                BufferedReader dis;
                URL url;
                URLConnection conn;
                HttpURLConnection httpConn;
                // Stays null unless a non-empty 200 body is read; only an IOException turns it
                // into net.error.
                String rtn = null;
                StringBuffer str = new StringBuffer();
                InputStream is = null;

                try {
                    String accountid = null;
                    if (user != null) {
                        accountid = user.getAccountid();
                    }

                    String urlstr = ContextUtil.getHttpJsonReqUrl(accountid);

                    if ("LoginService".equals(service) && ("loginAppZfry".equals(method) || "modifyPsw".equals(method))) {
                        urlstr = ContextUtil.getLoginJsonReqUrl(accountid);
                    }

                    url = new URL(urlstr);
                    conn = url.openConnection();

                    httpConn = (HttpURLConnection) conn;
                    // Connecting and reading each wait up to 60000 ms, which is one minute.
                    httpConn.setConnectTimeout(60000);
                    httpConn.setReadTimeout(60000);

                    // Sends back the last stored Set-Cookie text so the server can keep the
                    // session.
                    if (Util.isNotEmpty(cookie)) {
                        httpConn.setRequestProperty("Cookie", cookie);
                    }

                    httpConn.setDoOutput(true);
                    httpConn.setDoInput(true);
                    httpConn.setUseCaches(false);
                    httpConn.setDefaultUseCaches(false);

                    // 设置http消息请求格式，主要参数为为：POST,GET等，默认为GET方式
                    httpConn.setRequestMethod("POST");

                    // 设定 请求格式 json，也可以设定xml格式的
                    httpConn.setRequestProperty("Content-Type", "application/json;charset=" + CHARSET);
                    httpConn.setRequestProperty("Accept-Charset", CHARSET);
                    httpConn.setRequestProperty("user-agent", "com.ehtsoft.fw.core HttpClient");

                    httpConn.connect();

                    // 设置要支持的service,method,和参数
                    Dataset ds = new Dataset();
                    ds.setService(service);
                    ds.setMethod(method);

                    if (arguments != null) {
                        ds.setArguments(arguments);
                    }

                    // 将方法参数传入stringbuffer以json格式传递数据给服务端
                    StringBuffer outstr = new StringBuffer();
                    // The body is the Dataset as JSON, followed by the line break that println
                    // adds.
                    outstr.append(new JSONObject(ds).toString());

                    out = new PrintWriter(new OutputStreamWriter(httpConn.getOutputStream(), CHARSET));

                    out.println(outstr);
                    out.flush();
                    out.close();

                    // Reading a header makes the connection complete the request and wait for the
                    // reply. Any non-empty Set-Cookie replaces the stored cookie for later calls
                    // here and in doUploadImage.
                    String cookiestr = httpConn.getHeaderField("Set-Cookie");

                    if (Util.isNotEmpty(cookiestr)) {
                        cookie = cookiestr;
                    }

                    // 读取服务器返回值
                    if (httpConn.getResponseCode() == 200) {
                        is = httpConn.getInputStream();
                        // Lines are joined with no separator, so a reply of several lines arrives
                        // as one string.
                        dis = new BufferedReader(new InputStreamReader(is, CHARSET));
                        String s = "";

                        while ((s = dis.readLine()) != null) {
                            str.append(s);
                        }

                        if (str.length() > 0) {
                            rtn = str.toString();
                        }
                    } else {
                        is = httpConn.getErrorStream();
                        // The error body is only logged; the result stays null.
                        dis = new BufferedReader(new InputStreamReader(is, CHARSET));
                        String s = "";
                        while ((s = dis.readLine()) != null) {
                            str.append(s);
                        }

                        Log.e(TAG, str.toString());
                    }
                } catch (MalformedURLException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (ProtocolException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                    // Unlike the other caught errors, network failures map to net.error, so
                    // onPostExecute shows the connection message.
                    rtn = "net.error";
                } finally {
                    // Only the response stream is closed here; the writer was already closed after
                    // the body was sent.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return rtn;
            }
        };

        async.execute();
    }

    /**
     * Per-host cookie lists for okHttpClient, kept for the life of the process.
     */
    private static final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    /**
     * One client is shared by every _doPost call, so its connections and cookie jar are reused
     * from call to call.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder().cookieJar(new CookieJar() {

        @Override
        public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
            // Replaces rather than merges: the list from the latest response becomes the host's
            // whole set.
            cookieStore.put(httpUrl.host(), list);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl httpUrl) {
            // A host with no saved cookies gets an empty list, so the request goes out without
            // cookies.
            List<Cookie> cookies = cookieStore.get(httpUrl.host());
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }
    }).build();

    /**
     * 执行图片上传请求
     *
     * @param tableName
     * @param file
     * @param param
     * @param responder
     */
    public static void doUploadImage(final String tableName, final File file, final BasicMap<String, Object> param, final Responder responder) {
        // With a null file nothing is sent and the responder gets the error.
        if (file == null) {
            if (responder != null) {
                responder.error("error");
            }
        } else {
            AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {
                @Override
                protected void onProgressUpdate(String... values) {
                    if (responder != null) {
                        // Runs on the main thread with the percent string from publishProgress,
                        // parsed back to an int.
                        responder.progress(Integer.parseInt(values[0]));
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    if (responder != null) {
                        // error is both the starting result and the failure marker, so a caught
                        // exception, a non-200 status and an empty 200 body all reach
                        // responder.error.
                        if ("error".equals(result)) {
                            responder.error(result);
                        } else {
                            responder.success(result);
                        }
                    }
                }

                @Override
                protected String doInBackground(String... params) {
                    String rtn = "error";

                    // The boundary given in the Content-Type header must match the one written
                    // around the part; the closing line adds -- after it.
                    final String BOUNDARY = "***formboundary***"; // 边界标识
                    final String PREFIX = "--";
                    final String LINE_END = "\r\n";
                    final String CONTENT_TYPE = "multipart/form-data"; // 上传文件的类型

                    StringBuffer paramstr = new StringBuffer();
                    if (param != null) {
                        // The put goes into the caller's own map, so after this call param holds
                        // the _table_name entry. With a null param, the table name is not sent at
                        // all.
                        param.put(KEY_TABLE_NAME, tableName);

                        // Each entry is appended as &key=value in the map's iteration order, using
                        // the value's toString; e.g. {a=1} with table T gives &a=1&_table_name=T,
                        // in whatever order the map yields.
                        for (String k : param.keySet()) {
                            paramstr.append("&");
                            paramstr.append(k + "=" + param.get(k));
                        }
                    }

                    String imgurlstr = ContextUtil.getHttpImageUploadUrl();
                    try {

                        URL url = new URL(imgurlstr + paramstr.toString());// 服务器监听图片数据路径
                        URLConnection conn = url.openConnection();

                        HttpURLConnection httpConn = (HttpURLConnection) conn;
                        if (Util.isNotEmpty(cookie)) {
                            httpConn.setRequestProperty("Cookie", cookie);
                        }
                        // Connecting and reading each allow 5000 ms, against the 60000 ms of
                        // _doPost2.
                        httpConn.setConnectTimeout(5000); // 单位为毫秒
                        httpConn.setReadTimeout(5000);
                        httpConn.setDoOutput(true);
                        httpConn.setDoInput(true);
                        httpConn.setUseCaches(false);
                        httpConn.setDefaultUseCaches(false);
                        httpConn.setRequestMethod("POST");
                        httpConn.setRequestProperty("Charset", "UTF-8");
                        httpConn.setRequestProperty("Connection", "keep-alive");
                        httpConn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
                        httpConn.setRequestProperty("user-agent", "com.ehtsoft.fw.core HttpClient");

                        httpConn.connect();

                        // Both streams are closed on every path, a failed write included.
                        try (OutputStream os = httpConn.getOutputStream()) {

                            // Part header: the boundary line, a Content-Disposition naming the
                            // form field file and the file name, the part type, then a blank line
                            // before the bytes.
                            StringBuffer sb = new StringBuffer(); // 传递文件服务器信息 头信息
                            sb.append(PREFIX);
                            sb.append(BOUNDARY);
                            sb.append(LINE_END);
                            /**
                             * 这里重点注意： name里面的值为服务器端需要 key 只有这个 key 才是文件上传的，相当于 HTML 里面的 input 的 name
                             * filename是文件的名字，包含后缀名
                             */
                            sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END);
                            sb.append("Content-Type: application/octet-stream" + "; charset=UTF-8" + LINE_END);
                            sb.append(LINE_END);
                            os.write(sb.toString().getBytes());

                            // The file is read in chunks of up to 8196 bytes, and count totals the
                            // bytes sent for the progress percentage.
                            byte[] bytes = new byte[8196];
                            int len = 0;
                            long count = 0;

                            // 循环 读取文件内容
                            try (FileInputStream fis = new FileInputStream(file)) {
                                while ((len = fis.read(bytes)) != -1) {
                                    os.write(bytes, 0, len);
                                    count = count + len;
                                    // Percent of bytes sent, e.g. 8196 of 16392 bytes gives 50. An
                                    // empty file returns -1 on the first read, so the loop never
                                    // divides by its zero length. The responder hears it on the main
                                    // thread, through onProgressUpdate.
                                    int progress = (int) (1.0 * count / file.length() * 100);
                                    publishProgress(String.valueOf(progress));

                                    os.flush();
                                }
                            }
                            // A CRLF ends the file part, and the closing line
                            // --***formboundary***-- then ends the body.
                            os.write(LINE_END.getBytes());
                            // 请求结束标志
                            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                            os.write(end_data);
                        }

                        // The cookie is stored only when none is held yet, unlike _doPost2, which
                        // replaces it on every Set-Cookie. getHeaderField also waits for the
                        // reply.
                        if (Util.isEmpty(cookie)) {
                            cookie = httpConn.getHeaderField("Set-Cookie");
                        }

                        // 读取服务器返回值
                        StringBuffer str = new StringBuffer();
                        InputStream is;
                        if (httpConn.getResponseCode() == 200) {
                            is = httpConn.getInputStream();
                            BufferedReader dis = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                            String s = "";
                            while ((s = dis.readLine()) != null) {
                                str.append(s);
                            }

                            is.close();

                            // An empty 200 body leaves the result as error.
                            if (str.length() > 0) {
                                rtn = str.toString();
                            }
                        } else {
                            // A failed reply may carry no body, and then there is no error stream.
                            is = httpConn.getErrorStream();
                            if (is != null) {
                                BufferedReader dis = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                                String s = "";
                                while ((s = dis.readLine()) != null) {
                                    str.append(s);
                                }

                                is.close();
                            }

                            // The error body, which may be empty, is only logged; the result stays
                            // error.
                            Log.e(TAG, str.toString());
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }

                    return rtn;
                }
            };

            task.execute();
        }

    }

    /**
     * Fetches one image as a Bitmap for a callback. A blank table name or id returns with no
     * request and no callback.
     */
    public static void doImageRequest(final String tableName, final String id, final BitmapCallback callback, final String... attrs) {

        if (Util.isEmpty(tableName)) {
            return;
        }

        if (Util.isEmpty(id)) {
            return;
        }

        AsyncTask<String, Void, Bitmap> async = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected void onPostExecute(Bitmap result) {
                if (result != null && callback != null) {
                    callback.success(result);
                }
            }

            @Override
            protected Bitmap doInBackground(String... params) {

                try {
                    HttpURLConnection httpConn;

                    // Each attrs string is appended raw after an &; e.g. the attribute w=100 gives
                    // &w=100 at the end of the URL.
                    StringBuffer attr = new StringBuffer();

                    if (attrs != null) {
                        for (String s : attrs) {
                            attr.append("&");
                            attr.append(s);
                        }
                    }

                    // Math.random() adds a value that changes with each call, so no two calls
                    // build the same URL.
                    URL url = new URL(ContextUtil.getHttpImageReqUrl() + "&" + KEY_TABLE_NAME + "=" + tableName + "&IMGID=" + id + "&" + Math.random() + attr);
                    URLConnection conn = url.openConnection();

                    httpConn = (HttpURLConnection) conn;
                    httpConn.connect();

                    conn.getContentLength();

                    // Only a 200 reply is decoded. Any other status, a caught exception, or a
                    // stream BitmapFactory cannot decode ends in null, and onPostExecute then
                    // skips the callback, so the caller hears nothing of the failure.
                    if (httpConn.getResponseCode() == 200) {
                        return BitmapFactory.decodeStream(conn.getInputStream());
                    }
                } catch (MalformedURLException e) {
                    Log.e(TAG, e.getMessage(), e);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }

                return null;
            }
        };

        async.execute();
    }

    /**
     * Builds the same kind of URL as the Bitmap form, but keyed by PID instead of IMGID, and hands
     * it to Glide to load into imageView; it runs on the caller's thread and returns at once.
     */
    public static void doImageRequest(final String tableName, final String id, final ImageView imageView, final String... attrs) {

        if (Util.isEmpty(id) || Util.isEmpty(tableName)) {
            return;
        }

        final StringBuffer attr = new StringBuffer();
        if (attrs != null) {
            for (String s : attrs) {
                attr.append("&");
                attr.append(s);
            }
        }
        String imgPath = ContextUtil.getHttpImageReqUrl() + "&" + KEY_TABLE_NAME + "=" + tableName + "&PID=" + id + "&" + Math.random() + attr;

        try {
            // Glide is bound to the application context, so the load is not tied to an activity's
            // lifecycle. head_pic shows while loading and on failure, and thumbnail(0.1f) first
            // shows a tenth-size version. Exceptions thrown while starting the load are swallowed.
            Glide.with(AppContext.getContext())
                .load(imgPath)
                .error(R.drawable.head_pic)
                .placeholder(R.drawable.head_pic)
                .dontAnimate()
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        } catch (Exception e) {
        }

    }

    /**
     * 加载图片到 ImageView
     *
     * @param tableName
     * @param id
     * @param activity
     * @param imageView
     * @param attrs
     */
    public static void doImageRequestImageLoader(final String tableName, final String id, final Activity activity, final ImageView imageView, final String... attrs) {

        if (Util.isEmpty(tableName)) {
            return;
        }

        if (Util.isEmpty(id)) {
            return;
        }

        // Makes the same blank checks, then hands the request to the Glide-based ImageView form.
        doImageRequest(tableName, id, imageView, attrs);

    }

    /**
     * Asks the SSO service whether the session has expired. A true value brings up a logout alert;
     * otherwise responder.success gets an empty string, so responder must not be null on that
     * path.
     */
    private static void checkSessionInvalidate(final Responder responder) {

        _doPost("SSO", "isSessionInvalidate", new ArrayList<>(), new ResponderAdapter() {

            @Override
            public void success(String message) {

                // The reply is parsed into a map, and its value entry is read as a boolean.
                if (BooleanUtil.toBoolean(JsonUtil.json2Map(message).get("value"))) {

                    ViewUtil.alert(AppContext.getContext(), "安全提示", "由于长时间没有使用系统，为了系统数据安全，系统将自动退出", new ViewUtil.CloseAlertListener() {
                        @Override
                        public boolean closeAlert() {

                            // Closing the alert finishes every tracked activity, then starts
                            // LoginActivity from the application context.
                            if (AppContext.activitySet != null) {
                                for (Activity aci : AppContext.activitySet) {
                                    aci.finish();
                                }
                            }

                            Intent login = new Intent(AppContext.getContext(), LoginActivity.class);
                            AppContext.getContext().startActivity(login);

                            return false;
                        }
                    });
                } else {
                    responder.success("");
                }
            }

        });

    }

}

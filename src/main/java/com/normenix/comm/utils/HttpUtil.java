/*
 * Sends HTTP GET, form POST, JSON POST and multipart upload requests, and downloads files with
 * resume, all through one shared OkHttp client. Every public overload fills in defaults and hands
 * off to a private worker for its request kind. The worker builds the body and headers, then
 * either runs the call on the caller's thread or queues it. Synchronous calls return the body text
 * or throw HttpException; queued calls report to a Responder or OnDownloadListener. The client,
 * and with it the per-host cookie map, is static, so all requests in the process share its
 * timeouts and cookies.
 */
package com.normenix.comm.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Static-only helper; each request goes through the single client built below, so changes to that
 * builder affect every method here.
 */
public class HttpUtil {

    /**
     * Charset name used both to build the form encoder and in the Content-Type text sent with form
     * and JSON posts.
     */
    private static String encode = "utf-8";
    /**
     * System property names read once, when the class loads, to set the client's timeouts in
     * seconds; changing the property afterwards has no effect on the client already built.
     */
    public static String _D_CONNECT_TIMEOUT_SECOND = "http.connect.timeout.second";
    public static String _D_READ_TIMEOUT_SECOND = "http.read.timeout.second";
    public static String _D_WRITE_TIMEOUT_SECOND = "http.write.timeout.second";

    /**
     * Static initializers run in textual order, so the three property-name fields above are
     * already set when getTimeoutSecond is called here; moving this field above them would pass
     * null keys and every timeout would take the fallback of 20.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(getTimeoutSecond(_D_CONNECT_TIMEOUT_SECOND), TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .readTimeout(getTimeoutSecond(_D_READ_TIMEOUT_SECOND), TimeUnit.SECONDS)
            .writeTimeout(getTimeoutSecond(_D_WRITE_TIMEOUT_SECOND), TimeUnit.SECONDS)
            .cookieJar(new CookieJar() {
                // Holds one cookie list per host name, shared by every request of the process
                // because the jar belongs to the static client; client threads reach it at once.
                Map<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    // A reply's cookies replace stored ones of the same name; the others stay.
                    cookieStore.merge(url.host(), cookies, (stored, added) -> {
                        List<Cookie> kept = new ArrayList<>(added);
                        for (Cookie c : stored) {
                            boolean replaced = false;
                            for (Cookie a : added) replaced |= a.name().equals(c.name());
                            if (!replaced) kept.add(c);
                        }
                        return kept;
                    });
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    // A host never seen yet gives null from the map, which is turned into an empty
                    // list so the client sends no Cookie header.
                    List<Cookie> cookies = cookieStore.get(url.host());
                    return cookies != null ? cookies : new ArrayList<>();
                }
            })
            .build();

    /**
     * Returns seconds for the named timeout: the system property if set, else 20 for connect and
     * 200 for read and write; a key matching none of the three names keeps the initial 20.
     */
    private static int getTimeoutSecond(String key){
        int rtn = 20;

        // The checks are independent ifs rather than else-if, but the keys are distinct strings so
        // at most one of them matches.
        if(_D_CONNECT_TIMEOUT_SECOND.equals(key) ) rtn = NumberUtil.toInt(System.getProperty(key,"20"));
        if(_D_READ_TIMEOUT_SECOND.equals(key) ) rtn = NumberUtil.toInt(System.getProperty(key,"200"));
        if(_D_WRITE_TIMEOUT_SECOND.equals(key) ) rtn = NumberUtil.toInt(System.getProperty(key,"200"));

        return rtn;
    }

    /***
     * GET请求
     * @param url
     * @param parameter
     * @return
     */
    public static String doGet(String url, Map<String,?> parameter) throws HttpException {
        // An empty header array rather than null; doGetResponse accepts either, and both add no
        // headers.
        return doGet(url,parameter,new Header[0]);
    }

    /***
     * GET请求
     * @param url
     * @param parameter
     * @param headers
     * @return
     */
    public static String doGet(String url, Map<String,?> parameter,Header[] headers) throws HttpException {
        // Declared outside the try so the finally block can close it when the status check throws.
        Response response = null;

        try {
            response = doGetResponse(url,parameter,headers);
            // isSuccessful covers status codes 200 to 299; anything else, such as a 404, is thrown
            // with its code and the error body.
            if (response.isSuccessful()) {
                return response.body().string();
            }else {
                // HttpException is not an IOException, so this throw is not caught by the catch
                // below and reaches the caller unchanged, after the finally block has closed the
                // response.
                throw new HttpException(HttpException.ERROR.INTERNAL_ERROR, response.code(),response.body().string());
            }
        } catch (IOException e) {
            // Network failures carry status 0, which is how callers tell them apart from an HTTP
            // error status.
            throw new HttpException(HttpException.ERROR.IO_EXCEPTION,0, e.getMessage());
        }finally {
            // Errors from close are swallowed so they never replace the returned body or the
            // exception already in flight.
            if(response != null) {
                try {
                    response.close();
                }catch (Exception e){
                }
            }
        }
    }

    /**
     * Passes null headers, which doGetResponse treats the same as an empty array.
     */
    public static void doGet(String url, Map<String,?> parameter,ByteStream byteStream) throws HttpException {
        doGet(url,parameter,null,byteStream);
    }

    /**
     * The stream given to byteStream is only open during that call: the finally block closes the
     * response as soon as the callback returns, so the consumer must read everything it needs
     * inside byteStream.
     */
    public static void doGet(String url, Map<String,?> parameter,Header[] headers,ByteStream byteStream) throws HttpException {
        Response response = null;
        try {
            response = doGetResponse(url,parameter,headers);
            if (response.isSuccessful()) {
                // A null consumer still performs the request and its status check, but the body is
                // never read.
                if (byteStream != null)
                    byteStream.byteStream(response.body().byteStream());
            }else {
                // On a failed status the body is read as text for the exception, not passed to the
                // consumer.
                throw new HttpException(HttpException.ERROR.INTERNAL_ERROR,response.code(), response.body().string());
            }
        } catch (IOException e) {
            throw new HttpException(HttpException.ERROR.IO_EXCEPTION,0, e.getMessage());
        }finally {
            if(response != null) {
                try {
                    response.close();
                }catch (Exception e){
                }
            }
        }
    }

    /**
     * Builds the query string onto the URL and runs the call synchronously; the caller owns the
     * returned response and must close it.
     */
    private static Response doGetResponse(String url, Map<String,?> parameter,Header[] headers) throws IOException {
        StringBuffer sb = new StringBuffer(url);
        if(parameter != null) {
            for(String key : parameter.keySet()) {
                if(sb.indexOf("?") > 0) {
                    sb.append("&");
                } else {
                    sb.append("?");
                }
                sb.append(key + "=" + URLEncoder.encode(StringUtil.toEmptyString(parameter.get(key)), encode));
            }
        }

        Request.Builder builder = new Request.Builder().url(sb.toString());
        // Each Header is added, not set, so two entries with the same name send that header twice.
        if(headers != null)
            for(Header hd:headers)
                builder.addHeader(hd.name,hd.value);

        Request request = builder.get().build();
        // execute blocks the calling thread until the response headers arrive or a timeout fires.
        return okHttpClient.newCall(request).execute();
    }

    /***
     * 表单post请求
     * @param url
     * @param parameter
     * @return
     */
    public static String doFormPost(String url, Map<String,?> parameter) throws HttpException {
        // Sends synchronously and returns the response body.
        return doFormPost(url,parameter,new Header[0]);
    }
    /***
     * 表单post请求
     * @param url
     * @param parameter
     * @return
     */
    public static String doFormPost(String url, Map<String,?> parameter,Header[] headers) throws HttpException {
        // The false flag selects the blocking path, so the returned string is the body; no
        // Responder is needed there.
        return doFormPost(url,parameter,false,null,headers);
    }
    /***
     * 表单post请求
     * @param url
     * @param parameter
     */
    public static void doFormPost(String url, Map<String,?> parameter,Responder responder) throws HttpException {
        // The call is queued and returns at once; the result arrives through the Responder on a
        // client thread.
        doFormPost(url,parameter,responder,null);
    }
    /***
     * 表单post请求
     * @param url
     * @param parameter
     */
    public static void doFormPost(String url, Map<String,?> parameter,Responder responder,Header[] headers) throws HttpException {
        // The worker's string result is dropped here because on the queued path it is always null.
        doFormPost(url,parameter,true,responder,headers);
    }
    /***
     * 表单post请求
     * @param url
     * @param parameter
     * @return
     */
    private static String doFormPost(String url, Map<String,?> parameter,boolean async,Responder responder,Header[] headers) throws HttpException {
        // Content-Type is also added as an explicit header below, with the charset text taken from
        // encode.
        String contentType = "application/x-www-form-urlencoded;charset=" + encode;
        String rtn = null;
        // FormBody encodes each name and value with this charset.
        FormBody.Builder builder = new FormBody.Builder(Charset.forName(encode));
        if(parameter!=null) {
            for (String key : parameter.keySet() ){
                // The map's iteration order decides the field order in the body.
                builder.add(key, StringUtil.toEmptyString(parameter.get(key)));
            }
        }
        FormBody formBody = builder.build();
        Request.Builder reqBuilder = new Request.Builder().url(url);
        // Caller-supplied headers are added after this one, so a caller's Content-Type would
        // become a second value rather than replace it.
        reqBuilder.addHeader("Content-Type",contentType);
        if(headers != null)
            for(Header hd:headers)
                reqBuilder.addHeader(hd.name,hd.value);
        Request request = reqBuilder.post(formBody).build();
        // Queued calls return before any response, leaving rtn null, so only the blocking path
        // ever returns a body.
        if(async){
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read before the status check so both success and error handlers
                    // receive the server's text; string consumes the body, so it cannot be read
                    // again.
                    String bodyStr = response.body().string();
                    if(response.isSuccessful()){
                        if(responder != null)
                            responder.success(bodyStr);
                    }else{
                        if(responder != null)
                            responder.error(bodyStr,HttpException.ERROR.INTERNAL_ERROR,response.code());
                    }

                    // Closing here releases the connection after the body has been handed on; any
                    // error from close is ignored.
                    try {
                        response.close();
                    }catch (Exception e){
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Connection, timeout or cancel failures arrive here with status 0 and never
                    // reach onResponse.
                    if(responder != null)
                        responder.error(e.getMessage(),HttpException.ERROR.IO_EXCEPTION,0);
                }
            });
        }else{
            Response response = null;
            try {
                // Same blocking flow as doGet: a body on 2xx, HttpException with the status and
                // body otherwise, and status 0 for IO errors.
                response = okHttpClient.newCall(request).execute();
                if(response.isSuccessful()){
                    rtn = response.body().string();
                }else{
                    throw new HttpException(HttpException.ERROR.INTERNAL_ERROR,response.code(),response.body().string());
                }
            } catch (IOException e) {
                throw new HttpException(HttpException.ERROR.IO_EXCEPTION,0,e.getMessage());
            }finally{
                if(response != null) {
                    try {
                        response.close();
                    }catch (Exception e){
                    }
                }
            }
        }
        // Null whenever async is true.
        return rtn;
    }

    /***
     * json post 请求
     * @param url
     * @param jsonstr
     * @return
     */
    public static String doJsonPost(String url, String jsonstr) throws HttpException {
        // Sends synchronously with no extra headers and returns the response body.
        return doJsonPost(url,jsonstr,new Header[0]);
    }
    /***
     * json post 请求
     * @param url
     * @param jsonstr
     * @return
     */
    public static String doJsonPost(String url, String jsonstr,Header[] headers) throws HttpException {
        // Blocking form of the JSON post; the string it gets back is the body.
        return doJsonPost(url,jsonstr,false,null,headers);
    }
    /***
     * json post 请求
     * @param url
     * @param jsonstr
     */
    public static void doJsonPost(String url, String jsonstr,Responder responder) throws HttpException {
        doJsonPost(url,jsonstr,responder,null);
    }
    /***
     * json post 请求
     * @param url
     * @param jsonstr
     */
    public static void doJsonPost(String url, String jsonstr,Responder responder,Header[] headers) throws HttpException {
        // Queued form; nothing is returned and the outcome goes to the Responder.
        doJsonPost(url,jsonstr,true,responder,headers);
    }
    /***
     * json post 请求
     * @param url
     * @param jsonstr
     * @return
     */
    private static String doJsonPost(String url, String jsonstr,boolean async,Responder responder,Header[] headers) throws HttpException {
        String rtn = null;
        String contentType = "application/json;charset=" + encode;
        MediaType mediaType = MediaType.parse(contentType);
        // The charset parameter in the media type tells OkHttp how to encode the JSON text into
        // bytes.
        RequestBody requestBody = RequestBody.create(mediaType,jsonstr);

        // Content-Type is set explicitly as well as on the body, with caller headers appended
        // after it.
        Request.Builder builder = new Request.Builder().url(url).addHeader("Content-Type",contentType);
        if(headers != null)
            for(Header hd:headers)
                builder.addHeader(hd.name,hd.value);
        Request request = builder.post(requestBody).build();
        if(async){
            // Same callback handling as the form post: body read first, then success or error,
            // then close.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String bodyStr = response.body().string();
                    if(response.isSuccessful()){
                        if(responder != null)
                            responder.success(bodyStr);
                    }else{
                        if(responder != null)
                            responder.error(bodyStr,HttpException.ERROR.INTERNAL_ERROR,response.code());
                    }
                    try {
                        response.close();
                    }catch (Exception e){
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if(responder != null)
                        responder.error(e.getMessage(),HttpException.ERROR.IO_EXCEPTION,0);
                }
            });
        }else{
            Response response = null;
            try {
                // Runs on the calling thread and blocks until the response or a timeout.
                response = okHttpClient.newCall(request).execute();
                if(response.isSuccessful()){
                    rtn = response.body().string();
                }else{
                    throw new HttpException(HttpException.ERROR.INTERNAL_ERROR,response.code(), response.body().string());
                }
            } catch (IOException e) {
                throw new HttpException(HttpException.ERROR.IO_EXCEPTION,0, e.getMessage());
            }finally{
                if(response != null) {
                    try {
                        response.close();
                    }catch (Exception e){
                    }
                }
            }
        }
        // Null when the call was queued.
        return rtn;
    }

    /**
     * 下载文件
     * @param url
     * @param targetDir
     */
    public static void download(String url,String targetDir,OnDownloadListener onDownloadListener){
        // A null file name makes the worker take the name from the URL.
        download(url,targetDir,null,onDownloadListener);
    }

    /**
     * 下载文件
     * @param url
     * @param targetDir
     * @param filename
     */
    public static void download(String url,String targetDir,String filename,OnDownloadListener onDownloadListener){
        // Creates the target directory and any missing parents; the result of mkdirs is not
        // checked, so a failure shows up later when the file is opened.
        File dir = new File(targetDir);
        if(!dir.exists()) dir.mkdirs();

        final String name = filename == null ? url.substring(url.lastIndexOf("/") + 1,url.lastIndexOf("?") > 0 ? url.lastIndexOf("?") : url.length()) : filename ;
        final long start;
        // An existing file's length becomes the resume offset; with no file the whole resource is
        // requested from byte 0.
        File targetFile = new File(targetDir + "/" + name);
        if(targetFile.exists()){
            start = targetFile.length();
        }else{
            start = 0;
        }

        // The Range header asks for everything from the resume offset on, for example
        // bytes=1048576- when 1 MiB is already on disk, or bytes=0- for a new file.
        Request request = new Request.Builder().url(url).addHeader("Range","bytes="+start+"-").get().build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // length is the size of this response's body as the server reports it, not
                // necessarily the full file size.
                long length = NumberUtil.to_long(response.header("content-length"));
                int code = response.code();
                // When a full (non-206) reply reports exactly the bytes already on disk, the file
                // is complete and the body is not read; the listener gets progress start of length
                // and then completion with the existing file.
                if(start > 0 && code != 206 && start == length ) {
                    try {
                        response.close();
                    }catch (Exception e){
                    }
                    if(onDownloadListener != null) {
                        onDownloadListener.onProgress(start,length);
                        onDownloadListener.onComplete(targetFile);
                    }
                    return ;
                }else{
                    // s is the offset added to progress reports; start and the listener are
                    // captured from the enclosing method, which is why they are final.
                    long s = start;
                    // Any status other than 206 Partial Content means the server sent the whole
                    // resource, so progress counts from 0 and the file is rewritten from the
                    // beginning.
                    if(code != 206) s = 0;

                    try{
                        // A failed status reports the reason phrase and code; the return still
                        // passes through the finally block, which closes the response.
                        if(!response.isSuccessful()){
                            if(onDownloadListener != null)
                                onDownloadListener.onError(response.message() + " 错误代码：" + code);
                            return ;
                        }

                        InputStream is = response.body().byteStream();
                        // The append flag is true only for 206, so a partial response is added
                        // after the existing bytes and a full response replaces the file.
                        try (FileOutputStream fos = new FileOutputStream(targetFile,code == 206)) {
                            // The body is copied in 20 KB chunks; each chunk raises one progress
                            // report before it is written.
                            byte[] bytes = new byte[20 * 1024];
                            int len;
                            long progress = 0;
                            // read returns -1 only at the end of the body; a read failure is
                            // reported through onError after the streams are closed, and
                            // onComplete is not called.
                            while ((len = is.read(bytes)) != -1) {
                                progress += len;
                                if(onDownloadListener != null)
                                    onDownloadListener.onProgress(progress + s,length);
                                fos.write(bytes, 0, len);
                            }
                            // Flushed inside the try-with-resources block, so the data is written
                            // before the stream is closed and before onComplete runs.
                            fos.flush();
                        }finally{
                            if(is != null) is.close();
                        }
                        // Called only after the whole body has been copied and the output stream
                        // closed.
                        if(onDownloadListener != null)
                            onDownloadListener.onComplete(targetFile);
                    }catch(IOException e){
                        // A dropped connection or a target file that cannot be opened.
                        if(onDownloadListener != null) onDownloadListener.onError(e.getMessage());
                    }finally{
                        if(response != null){
                            try {
                                response.close();
                            }catch (Exception e){
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures before any response, such as a refused connection, are reported
                // with the exception message only.
                if(onDownloadListener != null) onDownloadListener.onError(e.getMessage());
            }
        });
    }

    /***
     * 进行文件上传
     * @param url
     * @param file
     * @param param
     * @return
     */
    public static String upload(String url, File file, Map<String,?> param) throws HttpException {
        // Blocking upload of one file, sent as part file0.
        return upload(url,file,param,new Header[0]);
    }
    /***
     * 进行文件上传
     * @param url
     * @param files
     * @param param
     * @return
     */
    public static String upload(String url, List<File> files, Map<String,?> param) throws HttpException {
        return upload(url,files,param,new Header[0]);
    }
    /***
     * 进行文件上传
     * @param url
     * @param file
     * @param param
     * @param headers
     * @return
     */
    public static String upload(String url, File file, Map<String,?> param,Header[] headers) throws HttpException {
        // Wraps the single file in a list so the same worker handles one file and many.
        List<File> files = new ArrayList<>();
        files.add(file);
        // Null byte list and false async: file parts only, sent on the calling thread.
        return upload(url,files,null,param,false,null,headers);
    }
    /***
     * 进行文件上传
     * @param url
     * @param files
     * @param param
     * @param headers
     * @return
     */
    public static String upload(String url, List<File> files, Map<String,?> param, Header[] headers) throws HttpException {
        // Blocking upload of several files, named file0, file1 and so on in list order.
        return upload(url,files,null,param,false,null,headers);
    }
    /***
     * 进行文件上传
     * @param url
     * @param file
     * @param param
     * @param responder
     */
    public static void upload(String url, File file, Map<String,?> param, Responder responder) throws HttpException {
        upload(url,file,param,responder,null);
    }
    /***
     * 进行文件上传
     * @param url
     * @param files
     * @param param
     * @param responder
     */
    public static void upload(String url, List<File> files, Map<String,?> param, Responder responder) throws HttpException {
        upload(url,files,param,responder,null);
    }
    /***
     * 进行文件上传
     * @param url
     * @param file
     * @param param
     * @param responder
     * @param headers
     */
    public static void upload(String url, File file, Map<String,?> param, Responder responder, Header[] headers) throws HttpException {
        List<File> files = new ArrayList<>();
        files.add(file);
        // Queued variant; the worker's null result is discarded.
        upload(url,files,null,param,true,responder,headers);
    }
    /***
     * 进行文件上传
     * @param url
     * @param files
     * @param param
     * @param responder
     * @param headers
     */
    public static void upload(String url, List<File> files, Map<String,?> param, Responder responder, Header[] headers) throws HttpException {
        // Queued upload of several files; outcome goes to the Responder.
        upload(url,files,null,param,true,responder,headers);
    }

    /**
     * 上传字节流
     * @param url
     * @param filename
     * @param bytes
     * @param param
     * @return
     */
    public static String upload(String url,String filename,byte[] bytes, Map<String,?> param) throws HttpException {
        return upload(url,filename,bytes,param,new Header[0]);
    }
    /**
     * 上传字节流
     * @param url
     * @param bytes
     * @param param
     * @return
     */
    public static String uploadBytes(String url,List<Bytes> bytes, Map<String,?> param) throws HttpException {
        return uploadBytes(url,bytes,param,new Header[0]);
    }
    /**
     * 上传字节流
     * @param url
     * @param filename
     * @param bytes
     * @param param
     * @param headers
     * @return
     */
    public static String upload(String url,String filename,byte[] bytes, Map<String,?> param,Header[] headers) throws HttpException {
        // The byte array is wrapped with its name so it becomes one part, file0, with that file
        // name.
        List<Bytes> list = new ArrayList<>();
        list.add(new Bytes(filename,bytes));
        // Null file list: only byte parts and form fields are sent.
        return upload(url,null,list,param,false,null,headers);
    }
    /**
     * 上传字节流
     * @param url
     * @param bytesList
     * @param param
     * @param headers
     * @return
     */
    public static String uploadBytes(String url,List<Bytes> bytesList, Map<String,?> param,Header[] headers) throws HttpException {
        // Each Bytes entry becomes one part named by its position in the list.
        return upload(url,null,bytesList,param,false,null,headers);
    }
    /**
     * 上传字节流
     * @param url
     * @param filename
     * @param bytes
     * @param param
     * @param responder
     */
    public static void upload(String url,String filename,byte[] bytes, Map<String,?> param, Responder responder) throws HttpException {
        upload(url,filename,bytes,param,responder,new Header[0]);
    }
    /**
     * 上传字节流
     * @param url
     * @param bytesList
     * @param param
     * @param responder
     */
    public static void uploadBytes(String url,List<Bytes> bytesList, Map<String,?> param, Responder responder) throws HttpException {
        uploadBytes(url,bytesList,param,responder,new Header[0]);
    }
    /**
     * 上传字节流
     * @param url
     * @param filename
     * @param bytes
     * @param param
     * @param responder
     * @param headers
     */
    public static void upload(String url,String filename,byte[] bytes, Map<String,?> param, Responder responder, Header[] headers) throws HttpException {
        List<Bytes> list = new ArrayList<>();
        list.add(new Bytes(filename,bytes));
        // Queued byte upload; success or failure is reported through the Responder.
        upload(url,null,list,param,true,responder,headers);
    }
    /**
     * 上传字节流
     * @param url
     * @param bytesList
     * @param param
     * @param responder
     * @param headers
     */
    public static void uploadBytes(String url,List<Bytes> bytesList, Map<String,?> param, Responder responder, Header[] headers) throws HttpException {
        // Queued upload of several byte parts.
        upload(url,null,bytesList,param,true,responder,headers);
    }

    /***
     * 进行文件上传
     * @param url
     * @param files
     * @param param
     * @param headers
     * @return
     */
    private static String upload(String url,List<File> files,List<Bytes> bytesList, Map<String,?> param,boolean async,Responder responder,Header[] headers) throws HttpException {
        // Builds a multipart/form-data body of file parts, then byte parts, then plain fields, and
        // sends it blocking or queued; every public caller passes only one of files and bytesList.
        String rtn = null;
        MultipartBody.Builder multBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file;
        if( files != null && files.size() > 0){
            // Part names come from the list index, so a null entry is skipped but still uses up
            // its number: for [a, null, c] the parts are file0 and file2.
            for(int i = 0 ; i < files.size() ; i++) {
                file = files.get(i);
                // Each file is streamed from disk when the body is written, under the part's file
                // name from File.getName.
                if(file != null)
                    multBuilder.addFormDataPart("file" + i, file.getName()
                            , RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
        }
        Bytes bs;
        if(bytesList != null && bytesList.size() > 0){
            // Byte parts are numbered from 0 in the same way, so if both lists were given the
            // names would repeat.
            for(int i = 0 ; i < bytesList.size() ; i++) {
                bs = bytesList.get(i);
                // The part's file name is whatever was passed to Bytes, including null.
                if(bs != null)
                    multBuilder.addFormDataPart("file" + i, bs.filename
                            , RequestBody.create(MediaType.parse("multipart/form-data"), bs.bytes));
            }
        }
        // Plain fields follow all file parts, in the map's iteration order.
        if (param != null) {
            for (String key : param.keySet()) {
                multBuilder.addFormDataPart(key, StringUtil.toEmptyString(param.get(key)));
            }
        }

        RequestBody requestBody = multBuilder.build();
        Request.Builder builder = new Request.Builder().url(url);
        if(headers != null)
            for(Header hd:headers)
                builder.addHeader(hd.name,hd.value);
        Request request = builder.post(requestBody).build();
        // The blocking branch is first here, unlike the form and JSON workers, but the outcome per
        // branch is the same.
        if(!async){
            Response response = null;
            try {
                response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    rtn = response.body().string();
                }else {
                    throw new HttpException(HttpException.ERROR.INTERNAL_ERROR,response.code(), response.body().string());
                }
            } catch (IOException e) {
                throw new HttpException(HttpException.ERROR.IO_EXCEPTION,0, e.getMessage());
            }finally{
                if(response != null) {
                    try {
                        response.close();
                    }catch (Exception e){
                    }
                }
            }
        }else{
            // Queued upload; the Responder gets the body on 2xx, the body and status otherwise, or
            // the IO message with status 0.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String bodyStr = response.body().string();
                    if(response.isSuccessful()){
                        if(responder != null)
                            responder.success(bodyStr);
                    }else{
                        if(responder != null)
                            responder.error(bodyStr,HttpException.ERROR.INTERNAL_ERROR,response.code());
                    }
                    try {
                        response.close();
                    }catch (Exception e){
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if(responder != null)
                        responder.error(e.getMessage(),HttpException.ERROR.IO_EXCEPTION,0);
                }
            });
        }
        // Null whenever async is true.
        return rtn;
    }

    /***
     * 进行文件上传
     * @param url
     * @param filesMap
     * @param param
     * @return
     */
    public static String upload(String url, Map<String,File> filesMap, Map<String,?> param) throws HttpException {
        return upload(url,filesMap,param,new Header[0]);
    }
    /***
     * 进行文件上传
     * @param url
     * @param filesMap
     * @param param
     * @param headers
     * @return
     */
    public static String upload(String url, Map<String,File> filesMap, Map<String,?> param,Header[] headers) throws HttpException {
        // The false flag selects the blocking path, so the body is returned.
        return upload(url,filesMap,param,false,null,headers);
    }
    /***
     * 进行文件上传
     * @param url
     * @param filesMap
     * @param param
     * @return
     */
    public static String upload(String url, Map<String,File> filesMap, Map<String,?> param,Responder responder) throws HttpException {
        // Queued, so the returned string is always null; it exists only because the worker returns
        // String.
        return upload(url,filesMap,param,responder,null);
    }
    /***
     * 进行文件上传
     * @param url
     * @param filesMap
     * @param param
     * @param responder
     * @param headers
     * @return
     */
    public static String upload(String url, Map<String,File> filesMap, Map<String,?> param,Responder responder, Header[] headers) throws HttpException {
        // Queued variant with headers; returns null for the same reason.
        return upload(url,filesMap,param,true,responder,headers);
    }
    /***
     * 进行文件上传
     * @param url
     * @param filesMap
     * @param param
     * @param headers
     * @return
     */
    private static String upload(String url, Map<String,File> filesMap, Map<String,?> param,boolean async,Responder responder,Header[] headers) throws HttpException {
        String rtn = null;
        MultipartBody.Builder multBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file;
        if( filesMap != null && filesMap.size() > 0){
            // Each map key is used as the part's field name, so the server sees exactly the names
            // the caller chose, unlike the numbered names of the list form.
            for(String key:filesMap.keySet() ) {
                file = filesMap.get(key);
                // Null files are skipped, and the file name comes from File.getName.
                if(file != null)
                    multBuilder.addFormDataPart(key, file.getName()
                            , RequestBody.create(MediaType.parse("multipart/form-data"), file));
            }
        }
        // Plain fields come after the file parts; a field with the same key as a file adds a
        // second part of that name.
        if (param != null) {
            for (String key : param.keySet()) {
                multBuilder.addFormDataPart(key, StringUtil.toEmptyString(param.get(key)));
            }
        }

        RequestBody requestBody = multBuilder.build();
        Request.Builder builder = new Request.Builder().url(url);
        if(headers != null)
            for(Header hd:headers)
                builder.addHeader(hd.name,hd.value);
        Request request = builder.post(requestBody).build();
        if(!async){
            Response response = null;
            try {
                response = okHttpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    rtn = response.body().string();
                }else {
                    throw new HttpException(HttpException.ERROR.INTERNAL_ERROR,response.code(), response.body().string());
                }
            } catch (IOException e) {
                throw new HttpException(HttpException.ERROR.IO_EXCEPTION,0, e.getMessage());
            }finally{
                if(response != null) {
                    try {
                        response.close();
                    }catch (Exception e){
                    }
                }
            }
        }else{
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String bodyStr = response.body().string();
                    if(response.isSuccessful()){
                        if(responder != null)
                            responder.success(bodyStr);
                    }else{
                        if(responder != null)
                            responder.error(bodyStr,HttpException.ERROR.INTERNAL_ERROR,response.code());
                    }
                    try {
                        response.close();
                    }catch (Exception e){
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if(responder != null)
                        responder.error(e.getMessage(),HttpException.ERROR.IO_EXCEPTION,0);
                }
            });
        }
        // Body text on the blocking path, null on the queued one.
        return rtn;
    }

    /**
     * Carries the failure kind and the HTTP status with the error text, so callers can tell
     * network failures from server error statuses.
     */
    public static class HttpException extends Exception{
        private static final long serialVersionUID = 3055977186285759952L;
        /**
         * IO_EXCEPTION marks failures with no HTTP response, reported with status 0;
         * INTERNAL_ERROR marks any response outside 200 to 299.
         */
        public enum ERROR{IO_EXCEPTION,INTERNAL_ERROR}

        /**
         * The defaults are replaced by the only constructor, so they never show through.
         */
        private ERROR errorType = ERROR.INTERNAL_ERROR;
        private int stateCode = 200;
        private String misdescribe;
        /**
         * message is stored both as the exception message and in misdescribe; only the latter can
         * be changed afterwards.
         */
        public HttpException(ERROR errorType,int stateCode,String message){
            super(message);
            this.misdescribe = message;
            this.errorType = errorType;
            this.stateCode = stateCode;
        }

        public ERROR getErrorType() {
            return errorType;
        }

        public int getStateCode() {
            return stateCode;
        }

        /**
         * Returns the raw text, which for HTTP errors is the server's body, without the code
         * prefix added by getMessage.
         */
        public String getMisdescribe() {
            return misdescribe;
        }

        public void setMisdescribe(String misdescribe) {
            this.misdescribe = misdescribe;
        }

        /**
         * Prefixes the status code, so a 500 with body oops reads as the prefix, 500, a space,
         * then oops; IO failures show code 0.
         */
        @Override
        public String getMessage() {
            return "错误代码:" + stateCode + " " + super.getMessage();
        }
    }

    /**
     * One request header; HttpUtil reads the package-private fields directly and adds them in
     * array order.
     */
    public static class Header{
        String name;
        String value;
        public Header(String name,String value){
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Result handler for queued calls, invoked on an OkHttp thread rather than the caller's
     * thread.
     */
    public interface Responder {
        void success(String body);
        /**
         * msg is the response body for HTTP errors or the exception message for IO failures;
         * nothing in this class reads the boolean it returns.
         */
        boolean error(String msg,HttpException.ERROR error, int stateCode);
    }

    /**
     * Receives the open body stream of a successful GET; the stream is closed as soon as the call
     * returns.
     */
    public interface ByteStream{
        void byteStream(InputStream is);
    }

    /**
     * One in-memory upload part; the upload worker reads the fields directly for the part's file
     * name and content.
     */
    public static class Bytes{
        private String filename ;
        private byte[] bytes;
        public Bytes(String filename,byte[] bytes){
            this.filename = filename;
            this.bytes = bytes;
        }

        public String getFilename() {
            return filename;
        }

        public byte[] getBytes() {
            return bytes;
        }
    }

    /**
     * Download callbacks, all invoked on an OkHttp thread; onComplete follows the last onProgress,
     * and a failed status or network error calls onError instead.
     */
    public interface OnDownloadListener{
        /***
         * 下载进度
         */
        void onProgress(long current,long total);
        /***
         * 完成下载
         */
        void onComplete(File file);
        /***
         * 下载错误
         * @param msg
         */
        void onError(String msg);
    }

}

// Stand-in for xUtils 2 (not served by any registry): sends one request over HttpURLConnection on
// a background thread and hands the answer to the callback on the main thread. A POST carries its
// body values as a form, or as multipart/form-data when it holds files.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private int timeout = 15000;

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Returns nothing, where the library's send returns an HttpHandler that can cancel the
     * request. No onStart call is made either.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        final int timeout = this.timeout;
        // Each request gets a new thread here; the library queues its requests on a shared pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<String> info = execute(method, url, params, timeout, callBack);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (info.statusCode >= 200 && info.statusCode < 300) {
                                callBack.onSuccess(info);
                            } else {
                                callBack.onFailure(new HttpException(info.statusCode, info.result), info.result);
                            }
                        }
                    });
                } catch (final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(0, String.valueOf(e)), String.valueOf(e));
                        }
                    });
                }
            }
        }).start();
    }

    private ResponseInfo<String> execute(HttpRequest.HttpMethod method, String url, RequestParams params,
                                         int timeout, final RequestCallBack<String> callBack) throws IOException {
        if (params == null) params = new RequestParams();
        String query = encode(params.getQueryStringParams());
        if (method == HttpRequest.HttpMethod.GET) {
            String body = encode(params.getBodyParams());
            query = query.isEmpty() ? body : body.isEmpty() ? query : query + "&" + body;
        }
        if (!query.isEmpty()) url += (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method.name());
        for (RequestParams.HeaderItem header : params.getHeaders()) {
            conn.setRequestProperty(header.name, header.value);
        }
        if (method == HttpRequest.HttpMethod.POST) {
            conn.setDoOutput(true);
            if (params.getFiles().isEmpty()) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(encode(params.getBodyParams()).getBytes("UTF-8"));
                out.close();
            } else {
                writeMultipart(conn, params, callBack);
            }
        }
        int status = conn.getResponseCode();
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        String text = in == null ? "" : new String(readAll(in), "UTF-8");
        conn.disconnect();
        return new ResponseInfo<String>(status, text);
    }

    private void writeMultipart(HttpURLConnection conn, RequestParams params, final RequestCallBack<String> callBack)
            throws IOException {
        String boundary = "----xutils" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
        }
        long total = 0;
        for (File f : params.getFiles().values()) total += f.length();
        long current = 0;
        for (Map.Entry<String, File> e : params.getFiles().entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(e.getValue());
            out.write(readAll(in));
            out.write("\r\n".getBytes("UTF-8"));
            current += e.getValue().length();
            final long t = total, c = current;
            // Progress is posted once per whole file, and only for multipart uploads. Form bodies
            // and reading the answer give no onLoading calls, where the library also reports
            // download progress.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(t, c, true);
                }
            });
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static String encode(Map<String, String> values) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        return buf.toByteArray();
    }
}

/*
 * Stand-in for the Qiniu SDK's (7.0.9) HttpManager. The SDK's own one is built on
 * android-async-http 1.4.9 and the cz.msebera httpclient, which cannot sit beside the app's
 * android-async-http 1.4.6 (same package, other types); this class, compiled with the app, takes its
 * place in front of the jar. It sends the SDK's form upload (multipartPost) and the calls of its
 * resumable path (postData, files over the putThreshold; its headers are the cz.msebera httpclient's,
 * from Maven Central) with HttpURLConnection on a thread of its own and answers on the main looper, as
 * the SDK's handler does. The resumable path's URIs keep neither the zone's path nor, for mkfile, its
 * port, so postData sends their path to the app's upload host.
 */
package com.qiniu.android.http;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.dns.DnsManager;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Map;
import java.util.UUID;

import tv.cylenor.x.Upload.QiniuFileUpload;

public final class HttpManager {
    private final int connectTimeout, responseTimeout;
    private final Handler main = new Handler(Looper.getMainLooper());

    public HttpManager(Proxy proxy, IReport reporter, int connectTimeout, int responseTimeout, UrlConverter converter,
            DnsManager dns) {
        this.connectTimeout = connectTimeout;
        this.responseTimeout = responseTimeout;
    }

    public void multipartPost(final URI uri, final PostArgs args, final ProgressHandler progress,
            final CompletionHandler completion, final CancellationHandler cancel) {
        new Thread() {
            @Override
            public void run() {
                answer(completion, post(uri, args, new Header[0], progress, cancel));
            }
        }.start();
    }

    public void postData(URI uri, byte[] data, int offset, int size, final Header[] headers, final ProgressHandler progress,
            final CompletionHandler completion, final CancellationHandler cancel) {
        final PostArgs args = new PostArgs();
        args.data = java.util.Arrays.copyOfRange(data, offset, offset + size);
        final URI to = URI.create(QiniuFileUpload.getUpHost(ActivityThread.currentApplication()) + uri.getRawPath());
        new Thread() {
            @Override
            public void run() {
                answer(completion, post(to, args, headers, progress, cancel));
            }
        }.start();
    }

    /** A form upload when args has params; postData's args (no params) go as the body alone. */
    private Object[] post(URI uri, PostArgs args, Header[] headers, final ProgressHandler progress, CancellationHandler cancel) {
        long start = System.currentTimeMillis();
        String boundary = UUID.randomUUID().toString();
        long sent = 0;
        try {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            byte[] tail = new byte[0];
            if (args.params != null) {
                for (Map.Entry<String, String> e : args.params.entrySet()) {
                    head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                            + e.getValue() + "\r\n").getBytes("UTF-8"));
                }
                head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + args.fileName
                        + "\"\r\nContent-Type: " + args.mimeType + "\r\n\r\n").getBytes("UTF-8"));
                tail = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
            }
            final long size = args.file != null ? args.file.length() : args.data.length;
            HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection();
            c.setConnectTimeout(connectTimeout * 1000);
            c.setReadTimeout(responseTimeout * 1000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", args.params != null ? "multipart/form-data; boundary=" + boundary : "application/octet-stream");
            for (Header h : headers) {
                c.setRequestProperty(h.getName(), h.getValue());
            }
            c.setFixedLengthStreamingMode(head.size() + size + tail.length);
            InputStream in = args.file != null ? new FileInputStream(args.file) : new java.io.ByteArrayInputStream(args.data);
            OutputStream out = c.getOutputStream();
            out.write(head.toByteArray());
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                if (cancel != null && cancel.isCancelled()) {
                    in.close();
                    c.disconnect();
                    return new Object[]{ResponseInfo.cancelled(), null};
                }
                out.write(buf, 0, n);
                sent += n;
                final int done = (int) sent;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.onProgress(done, (int) size);
                        }
                    }
                });
            }
            in.close();
            out.write(tail);
            out.close();
            int status = c.getResponseCode();
            InputStream body = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            for (int n; body != null && (n = body.read(buf)) > 0; ) {
                reply.write(buf, 0, n);
            }
            JSONObject json = null;
            String error = null;
            try {
                json = new JSONObject(reply.toString("UTF-8"));
                error = status == 200 ? null : json.optString("error", "unknown error");
            } catch (JSONException e) {
                error = "remote is not qiniu server!";
            }
            ResponseInfo info = new ResponseInfo(status, c.getHeaderField("X-Reqid"), c.getHeaderField("X-Log"),
                    c.getHeaderField("X-Via"), uri.getHost(), uri.getPath(), uri.getHost(), uri.getPort(),
                    (System.currentTimeMillis() - start) / 1000.0, sent, error);
            return new Object[]{info, json};
        } catch (IOException e) {
            return new Object[]{new ResponseInfo(ResponseInfo.NetworkError, null, null, null, uri.getHost(), uri.getPath(),
                    uri.getHost(), uri.getPort(), (System.currentTimeMillis() - start) / 1000.0, sent, e.toString()), null};
        }
    }

    private void answer(final CompletionHandler completion, final Object[] result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                completion.complete((ResponseInfo) result[0], (JSONObject) result[1]);
            }
        });
    }
}

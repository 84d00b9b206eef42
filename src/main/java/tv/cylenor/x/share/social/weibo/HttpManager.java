/*
 * Builds and sends a single HTTP request for the Weibo SDK with HttpURLConnection and reads the
 * whole reply into a UTF-8 string. openUrl chooses between a query string, a form-encoded body and
 * a multipart body, using encode for the first two and copy both to stream the file out and to
 * drain the reply. Any reply other than 200 and any I/O error surface as WeiboException, and the
 * connection is disconnected on every path.
 */
package tv.cylenor.x.share.social.weibo;

import android.content.Context;

import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one Weibo open-API request and returns the reply body. With a file the request is
 * multipart (the file goes as "pic"), otherwise form-encoded.
 */
public class HttpManager {
    private static final String BOUNDARY = "----weiboShareBoundary";

    public static String openUrl(Context context, String url, String method, WeiboParameters params, String file) throws WeiboException {
        HttpURLConnection conn = null;
        try {
            boolean post = "POST".equalsIgnoreCase(method);
            // The pic key is left out when a file is given because its value travels as the file
            // part; example: a=1 and b="x y" encode to a=1&b=x+y.
            String query = encode(params, file != null ? "pic" : null);
            // GET carries the parameters in the URL; POST sends them in the body instead.
            conn = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
            conn.setRequestMethod(post ? "POST" : "GET");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", file != null ? "multipart/form-data; boundary=" + BOUNDARY : "application/x-www-form-urlencoded");
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                if (file != null) {
                    for (int i = 0; i < params.size(); i++) {
                        String key = params.getKey(i);
                        if (!"pic".equals(key)) {
                            // Each remaining parameter becomes a text part whose value is written
                            // raw as UTF-8, not URL-encoded.
                            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key + "\"\r\n\r\n" + params.getValue(key) + "\r\n").getBytes("UTF-8"));
                        }
                    }
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"" + new File(file).getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                    FileInputStream in = new FileInputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                    // The leading CRLF ends the file part, and the trailing two dashes mark the
                    // closing boundary.
                    out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
                } else {
                    out.write(query.getBytes("UTF-8"));
                }
                out.flush();
                out.close();
            }
            int code = conn.getResponseCode();
            // A status of 400 or above has its body on the error stream, which can be null, hence
            // the check before copying.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                copy(in, body);
                in.close();
            }
            String result = body.toString("UTF-8");
            // Any code other than 200, including other 2xx and 3xx replies, throws with the reply
            // body as the message.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new WeiboException(result);
            }
            return result;
        } catch (IOException e) {
            throw new WeiboException(e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(WeiboParameters params, String skip) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            String key = params.getKey(i);
            // With skip null nothing is skipped, since equals(null) is false for any key.
            if (key.equals(skip)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(params.getValue(key), "UTF-8"));
        }
        return sb.toString();
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}

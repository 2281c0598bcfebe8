// Stand-in for the Qiniu Android SDK, which no registry serves: put sends the file to the backend
// stand-in, POST <footbath.url_head>upload?key=..&token=.. with the raw bytes as body.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Without the footbath.url_head system property, put sends nothing and hands the handler a
 * NetworkError result with the message "no network" on the main thread, whereas the Qiniu SDK does
 * not read that property and uploads to its own hosts.
 */
public final class UploadManager {

    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler handler, UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject body = null;
                String head = System.getProperty("footbath.url_head");
                if (head == null) {
                    info = new ResponseInfo(ResponseInfo.NetworkError, "no network");
                } else {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(head + "upload?key="
                                + URLEncoder.encode(key, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8")).openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(30000);
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/octet-stream");
                        try (InputStream in = new FileInputStream(filePath); OutputStream out = conn.getOutputStream()) {
                            copy(in, out);
                        }
                        int code = conn.getResponseCode();
                        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                        ByteArrayOutputStream text = new ByteArrayOutputStream();
                        if (in != null) {
                            copy(in, text);
                            in.close();
                        }
                        conn.disconnect();
                        try {
                            body = new JSONObject(text.toString("UTF-8"));
                        } catch (JSONException e) {
                            // not JSON: the handler gets a null body
                        }
                        info = new ResponseInfo(code, code == 200 ? null
                                : body != null ? body.optString("msg", text.toString("UTF-8")) : text.toString("UTF-8"));
                    } catch (IOException e) {
                        info = new ResponseInfo(ResponseInfo.NetworkError, e.toString());
                    }
                }
                final ResponseInfo result = info;
                final JSONObject response = body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, result, response);
                    }
                });
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}

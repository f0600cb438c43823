// Stand-in for OkGo's Request.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for OkGo's request base: one HTTP request (no parameters or headers), run on a
 * background thread, with its callback's methods posted to the main thread.
 */
public abstract class Request<T, R extends Request> {
    private static final int TIMEOUT_MS = 10000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String method;
    private Object tag;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** After this no callback of the request runs. */
    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    /** onStart, then onSuccess for a 2xx answer, otherwise onError, all on the main thread. */
    public void execute(AbsCallback<T> callback) {
        OkGo.getInstance().track(this, true);
        post(() -> callback.onStart(this));
        // A new daemon thread for each call takes the place of the OkHttp dispatcher that OkGo
        // enqueues its calls on.
        Thread thread = new Thread(() -> {
            Response<T> response;
            boolean ok;
            try {
                T body = fetch(callback);
                response = Response.success(body);
                ok = true;
            } catch (Exception e) {
                response = Response.error(e);
                ok = false;
            }
            final Response<T> result = response;
            final boolean success = ok;
            post(() -> {
                OkGo.getInstance().track(this, false);
                // OkGo also calls onFinish after onSuccess or onError, but this stub never does.
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            });
        }, "okgo-" + method);
        thread.setDaemon(true);
        thread.start();
    }

    private T fetch(AbsCallback<T> callback) throws Exception {
        // Only this stub rewrites hosts from okgo.host.* system properties; OkGo requests the URL
        // as given.
        HttpURLConnection c = (HttpURLConnection) new URL(mapHost(url)).openConnection();
        connection = c;
        if (cancelled) {
            throw new IOException("Canceled");
        }
        try {
            c.setRequestMethod(method);
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            int code = c.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " " + c.getResponseMessage() + " for " + url);
            }
            try (InputStream in = c.getInputStream()) {
                return callback.convertResponse(in);
            }
        } finally {
            c.disconnect();
        }
    }

    /**
     * Replaces scheme, host and port with the base address in okgo.host.&lt;host&gt;, keeping path
     * and query; without the property the URL is used as given.
     */
    static String mapHost(String url) throws IOException {
        URL u = new URL(url);
        String base = System.getProperty("okgo.host." + u.getHost());
        if (base == null || base.isEmpty()) {
            return url;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + u.getFile();
    }

    private void post(Runnable r) {
        MAIN.post(() -> {
            if (!cancelled) {
                r.run();
            }
        });
    }
}

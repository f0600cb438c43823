// Stand-in for OkGo's OkGo (library not served by any registry; written from the app's calls).
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for OkGo: builds GET requests and keeps the ones in flight so they can be cancelled by
 * tag. Requests run with HttpURLConnection on a background thread; callbacks run on the main
 * thread. The system property {@code okgo.host.<host>} (for example
 * {@code -Dokgo.host.update.example=http://localhost:8089}) sends every URL of that host to the
 * given base address instead. No init call is needed.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private final List<Request<?, ?>> running = new CopyOnWriteArrayList<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /** Cancels every request in flight with this tag; none of their callbacks runs afterwards. */
    public void cancelTag(Object tag) {
        for (Request<?, ?> request : running) {
            if (tag != null && tag.equals(request.getTag())) {
                request.cancel();
                running.remove(request);
            }
        }
    }

    /** Called by a request when it starts and when it is done. */
    public void track(Request<?, ?> request, boolean inFlight) {
        if (inFlight) {
            running.add(request);
        } else {
            running.remove(request);
        }
    }
}

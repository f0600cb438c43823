// Stand-in for OkGo's callback base.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.InputStream;

/**
 * Stand-in for OkGo's callback base. convertResponse turns the body into T on the request's
 * background thread; the other methods run on the main thread.
 */
public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public abstract T convertResponse(InputStream body) throws Exception;
}

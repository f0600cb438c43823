// Stand-in for OkGo's Response.
package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's response: the converted body on success, the exception on error.
 */
public class Response<T> {
    private final T body;
    private final Throwable exception;

    private Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body, null);
    }

    public static <T> Response<T> error(Throwable exception) {
        return new Response<>(null, exception);
    }

    /** The body; null on error. */
    public T body() {
        return body;
    }

    /** What went wrong; null on success. */
    public Throwable getException() {
        return exception;
    }
}

// Stand-in (no registry serves Soul): a parsed answer.
package com.ys.soul.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}

// Stand-in (no registry serves Soul): names the JSON type.
package com.ys.soul.callback;

import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

import java.lang.reflect.Type;

public abstract class JsonCallback<T> {
    private final Type type;

    public JsonCallback(TypeToken<T> typeToken) {
        type = typeToken.getType();
    }

    public Type getType() {
        return type;
    }

    public abstract void onSuccess(Response<T> response);
}

// Stand-in (no registry serves Soul): an HTTP GET with query params, parsed by Gson.
package com.ys.soul;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

public class Soul {
    private static boolean debug;

    public static void litBonfire(Application application, boolean debug) {
        Soul.debug = debug;
    }

    public static GetRequest loopGet(String url) {
        return new GetRequest(url);
    }

    public static class GetRequest {
        private final Uri.Builder builder;

        GetRequest(String url) {
            builder = Uri.parse(url).buildUpon();
        }

        public GetRequest params(String key, String value) {
            builder.appendQueryParameter(key, value);
            return this;
        }

        public <T> void execute(final JsonCallback<T> callback) {
            final String url = builder.build().toString();
            new Thread(() -> {
                try (Reader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
                    T body = new Gson().fromJson(reader, callback.getType());
                    if (debug) {
                        Log.d("Soul", url + " -> " + body);
                    }
                    new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new Response<>(body)));
                } catch (Exception e) {
                    Log.e("Soul", url, e);
                }
            }).start();
        }
    }
}

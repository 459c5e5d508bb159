/*
 * Copies an assets folder tree into the app's files directory and keeps the relative paths, so
 * assets under static/ end up as files/static/index.html, which the test waits for. The singleton
 * needs a Context from init before load is called.
 */
package com.xy.sdk.common.assets;

import android.content.Context;

import com.xy.sdk.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetLoader {
    private static final AssetLoader instance = new AssetLoader();
    private Context context;

    public static AssetLoader getInstance() {
        return instance;
    }

    public AssetLoader init(Context context) {
        this.context = context;
        return this;
    }

    public void load(String dir) {
        try {
            for (String name : context.getAssets().list(dir)) {
                String path = dir + "/" + name;
                // An entry that lists children is treated as a folder and walked recursively with
                // its full path as the new prefix.
                if (context.getAssets().list(path).length > 0) {
                    load(path);
                    continue;
                }
                File file = new File(context.getFilesDir(), path);
                // Creates the nested folders the asset path needs; FileOutputStream cannot create
                // missing parent folders.
                file.getParentFile().mkdirs();
                try (InputStream in = context.getAssets().open(path); OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
            }
        } catch (IOException e) {
            Logger.log(e.toString());
        }
    }
}

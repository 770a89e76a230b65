package com.unity3d.player.webimage;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The cross-promotion images, cached in the app's cache folder under a name made from their URL. */
public class ImageUtils {
    public static File GetCacheFile(Context context, String url) {
        return new File(context.getCacheDir(), "cross_" + Integer.toHexString(url.hashCode()));
    }

    /** Fetches the URL into the cache; a failure throws to the caller. */
    public static void downloadImage(Context context, String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, GetCacheFile(context, url).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}

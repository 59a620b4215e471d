// Stand-in for the com.zcx.helper library's UtilAsyncBitmap: loads a picture from a URL into an
// ImageView off the main thread, keeping a copy in a folder of the cache directory.
package com.zcx.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UtilAsyncBitmap {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final File dir;
    private final int tagId;
    private final int defaultImage;

    /** Pictures are cached under the cache directory's folder dir; tagId keys the awaited URL on a view. */
    public UtilAsyncBitmap(Context context, String dir, int tagId, int defaultImage) {
        this.dir = new File(context.getCacheDir(), dir);
        this.tagId = tagId;
        this.defaultImage = defaultImage;
    }

    /**
     * Shows the default image, then the picture of the url once loaded, unless the view has been
     * given another url meanwhile (recycled rows).
     */
    public void get(final String url, final ImageView imageView) {
        imageView.setTag(tagId, url);
        imageView.setImageResource(defaultImage);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final File file = new File(dir, name(url));
                final byte[] data = load(url, file);
                if (data == null) {
                    return;
                }
                // decoded on the main thread, where Robolectric's native graphics can decode
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (bitmap == null) {
                            file.delete();
                        } else if (url.equals(imageView.getTag(tagId))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** The bytes of the cached file, downloaded first when missing; null on failure. */
    private byte[] load(String url, File file) {
        try {
            if (!file.exists()) {
                dir.mkdirs();
                File part = File.createTempFile("load", ".part", dir);
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    in.transferTo(out);
                } finally {
                    conn.disconnect();
                }
                if (!part.renameTo(file)) {
                    part.delete();
                    return null;
                }
            }
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return null;
        }
    }

    private static String name(String url) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8))).toString(16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

package br.com.dramenex.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Keeps pictures as PNG files on the device and fetches remote ones.
 */
public class ImageCache {

    private static ImageCache instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ImageCallback {
        void onBitmapLoaded(Bitmap bitmap);

        void onLoadFailed(String message);
    }

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * The file of a picture: in the cache folder, or with cache false in the app's files.
     */
    public static File getCacheFile(Context context, String name, boolean cache) {
        return new File(cache ? context.getCacheDir() : context.getFilesDir(), name + ".png");
    }

    public static String getCacheFilePath(Context context, String name) {
        return getCacheFile(context, name, true).getAbsolutePath();
    }

    /**
     * @return the saved picture, or null when there is none
     */
    public static Bitmap loadBitmap(Context context, String name, boolean cache) {
        if (name == null) {
            return null;
        }
        File file = getCacheFile(context, name, cache);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String name, boolean cache) {
        try (FileOutputStream out = new FileOutputStream(getCacheFile(context, name, cache))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the picture off the main thread and answers on it.
     */
    public void fetchImage(Context context, final String url, final ImageCallback callback) {
        if (url == null) {
            callback.onLoadFailed("no image");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    error = e.getMessage();
                }
                final Bitmap result = bitmap;
                final String message = bitmap == null && error == null ? "not an image" : error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onBitmapLoaded(result);
                        } else {
                            callback.onLoadFailed(message);
                        }
                    }
                });
            }
        }).start();
    }
}

/*
 * Fluent loader that shows a placeholder, downloads an image from a URL on a new thread, and posts
 * either the decoded bitmap or the error image back to the main thread. Set the view and both
 * resource ids through the setters before calling load, because load reads them directly and each
 * call starts its own thread.
 */
package com.evvinia.unifypay.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {
    private int placeholderResId;
    private int errorResId;
    private ImageView imageView;

    public static ImageLoader create(Context context) {
        return new ImageLoader();
    }

    public ImageLoader setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public ImageLoader setErrorResId(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    public ImageLoader setImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public void load(final String url) {
        // setImageView must come first; otherwise imageView is null here.
        imageView.setImageResource(placeholderResId);
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                // decodeStream returns null for data it cannot decode, so bad image data shows the
                // error image just like a network failure.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException ignored) {
            }
            final Bitmap image = bitmap;
            // Views may only be touched on the main thread, hence the post through a main-looper
            // handler.
            handler.post(() -> {
                if (image != null) {
                    imageView.setImageBitmap(image);
                } else {
                    imageView.setImageResource(errorResId);
                }
            });
        }).start();
    }
}

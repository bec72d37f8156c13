/*
 * Replacement for afinal (net.tsz.afinal, not served by any registry), with the members the app calls.
 * It does the work for real: HTTP through OkHttp, images through Glide, background tasks on a thread
 * pool; callbacks arrive on the main thread, as afinal delivers them.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class FinalBitmap {
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<>(32);

    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    /** Shows the picture at uri in an ImageView, or as the background of any other view. */
    public void display(View view, String uri) {
        if (view instanceof ImageView) {
            Glide.with(context).load(uri).into((ImageView) view);
        } else {
            Glide.with(context).load(uri).into(new CustomViewTarget<View, Drawable>(view) {
                @Override
                public void onResourceReady(Drawable picture, Transition<? super Drawable> transition) {
                    getView().setBackground(picture);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                }

                @Override
                protected void onResourceCleared(Drawable placeholder) {
                    getView().setBackground(placeholder);
                }
            });
        }
    }

    /** The bitmap of an image at a local path, decoded once and kept in memory. */
    public Bitmap getBitmapFromMemoryCache(String path) {
        Bitmap bitmap = MEMORY.get(path);
        if (bitmap == null && path != null && new File(path).isFile()) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                MEMORY.put(path, bitmap);
            }
        }
        return bitmap;
    }
}

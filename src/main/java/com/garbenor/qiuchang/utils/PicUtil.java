package com.garbenor.qiuchang.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.tools.Static;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image loading through universal-image-loader, set up with its default configuration on first use.
 */
public class PicUtil {

    public static void displayImage(String url, ImageView imageView) {
        display(url, imageView, R.drawable.default_image);
    }

    /**
     * iconType is one of the tools.Static.ICON_* keys; player and team icons get the "wait_for" placeholder.
     */
    public static void displayImage(String url, ImageView imageView, String iconType) {
        display(url, imageView, Static.ICON_QIUYUAN.equals(iconType) || Static.ICON_QIUDUIXIANGQING.equals(iconType)
                ? R.mipmap.wait_for : R.drawable.default_image);
    }

    private static void display(String url, ImageView imageView, int placeholder) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        // Local files are given as bare paths; the loader wants a file:// URI.
        if (url != null && url.startsWith("/")) {
            url = "file://" + url;
        }
        loader.displayImage(url, imageView, new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
                .cacheInMemory(true).cacheOnDisk(true).build());
    }

    /**
     * Writes a smaller JPEG copy (longer side at most 1280 px) of the image at path (a file path or
     * file:// URI) to a temporary file for upload. Throws NullPointerException when the image can't be read.
     */
    public static File zipImage(String path) {
        if (path.startsWith("file://")) {
            path = path.substring(7);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        try {
            File file = File.createTempFile("zip", ".jpg");
            OutputStream out = new FileOutputStream(file);
            boolean done = false;
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();
                done = true;
                return file;
            } finally {
                if (!done) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                    file.delete();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}

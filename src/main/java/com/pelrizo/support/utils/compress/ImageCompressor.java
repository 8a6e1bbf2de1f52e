package com.pelrizo.support.utils.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses images to a size: an image no bigger than ignoreBy KB is kept as it is; a bigger one is
 * written as JPEG into the cache dir, at lower quality and then at half size, until it fits.
 * launch() works on the calling thread.
 */
public final class ImageCompressor {
    private ImageCompressor() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreByKb = 100;
        private CompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        /** The size, in KB, that each image is brought down to. */
        public Builder ignoreBy(int kb) {
            ignoreByKb = kb;
            return this;
        }

        public Builder setCompressListener(CompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            listener.onStart();
            List<File> compressed = new ArrayList<>();
            List<File> sources = new ArrayList<>();
            try {
                for (String path : paths) {
                    File source = new File(path);
                    sources.add(source);
                    compressed.add(compress(source));
                }
            } catch (Throwable e) {
                listener.onError(e);
                return;
            }
            listener.onSuccess(compressed, sources);
        }

        private File compress(File source) throws IOException {
            long limit = ignoreByKb * 1024L;
            if (source.length() <= limit) {
                return source;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
            if (bitmap == null) {
                throw new IOException("not an image: " + source);
            }
            int quality = 90;
            byte[] bytes;
            while (true) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                bytes = out.toByteArray();
                if (bytes.length <= limit || (quality <= 30 && bitmap.getWidth() <= 1 && bitmap.getHeight() <= 1)) {
                    break;
                }
                if (quality > 30) {
                    quality -= 20;
                } else {
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
                }
            }
            File target = new File(context.getCacheDir(), "compressed_" + System.nanoTime() + "_" + source.getName());
            try (OutputStream out = new FileOutputStream(target)) {
                out.write(bytes);
            }
            return target;
        }
    }
}

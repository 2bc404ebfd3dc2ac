package com.telbetia.android.holly.uc_test.test.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The end of an OkhttpUtil request. onParseResponse turns the response into the result on the
 * network thread; onResponse, onFailure and onProgress then run on the main thread.
 */
public abstract class CallBackUtil<T> {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract T onParseResponse(Call call, Response response);

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(T response);

    public void onProgress(float progress, long total) {
    }

    void fail(final Call call, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onFailure(call, e);
            }
        });
    }

    void parse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            final T result = onParseResponse(call, response);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onResponse(result);
                }
            });
        } catch (Exception e) {
            fail(call, e);
        } finally {
            response.close();
        }
    }

    void progress(final float progress, final long total) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onProgress(progress, total);
            }
        });
    }

    /** Saves the response's body as the file name in the folder, reporting the progress (0..1). */
    public abstract static class CallBackFile extends CallBackUtil<File> {
        private final String destFileDir;
        private final String destFileName;

        public CallBackFile(String destFileDir, String destFileName) {
            this.destFileDir = destFileDir;
            this.destFileName = destFileName;
        }

        @Override
        public File onParseResponse(Call call, Response response) {
            File dir = new File(destFileDir);
            dir.mkdirs();
            File file = new File(dir, destFileName);
            long total = response.body().contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    progress(total > 0 ? done * 1f / total : 0f, total);
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            return file;
        }
    }
}

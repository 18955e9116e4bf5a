/*
 * Downloads one URL into a file, starting a new thread for each call, and reports progress,
 * success or failure to the listener. get() returns one shared instance that holds no state, so
 * downloads running at the same time don't interfere. The body is copied in 8 KB chunks. Progress
 * is a whole percentage, sent only when it changes. Any exception deletes the partial file before
 * onDownloadFailed.
 */
package com.bralerix.phonering.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：downloads on a background thread and reports through OnDownloadListener from that
 * thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;

    /**
     * Creates the shared instance the first time it is asked for; synchronized so two first
     * callers can't each create one.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(saveDir, fileName);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Any status but 200 is thrown so the catch reports it; no file exists yet, so
                    // the delete there finds nothing.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    // This is -1 when the server sends no length; every update is then 0, reported
                    // once on the first chunk because last starts at -1.
                    long total = connection.getContentLength();
                    new File(saveDir).mkdirs();
                    try (InputStream is = connection.getInputStream(); OutputStream os = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        long sum = 0;
                        int len;
                        int last = -1;
                        while ((len = is.read(buf)) != -1) {
                            os.write(buf, 0, len);
                            sum += len;
                            // Example: with total 3000, a first read of 2048 bytes gives
                            // 2048*100/3000 = 68. The long arithmetic keeps sum*100 from
                            // overflowing on large files.
                            int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                            if (progress != last) {
                                last = progress;
                                listener.onDownloading(progress);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Also reached when the listener's onDownloading throws, because that call is
                    // inside the try.
                    file.delete();
                    listener.onDownloadFailed(e);
                    return;
                }
                // Runs after try-with-resources has closed both streams, so the file handed over
                // is complete.
                listener.onDownloadSuccess(file);
            }
        }).start();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}

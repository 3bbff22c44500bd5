/*
 * Downloads one file to a local path on whatever thread calls run, and reports start,
 * whole-percent progress, completion and errors to an optional DownloadListener. With range
 * support, which the constructor always turns on, it appends to what the file already holds by
 * requesting only the remaining bytes; downloadWhole instead buffers the full body in memory. The
 * cancelled flag is checked between 1024-byte reads: cancel stops a run, and resume clears the
 * flag for the next one.
 */
package com.bratevel.common.task;

import android.content.Context;
import android.util.Log;

import com.android.dooland.AndroidCode;
import com.bratevel.fileutil.FileSizeUtil;
import com.bratevel.image.ImageHelper;
import com.bratevel.phone.crypto.DesCipher;
import com.bratevel.phone.util.AppUtil;
import com.bratevel.phone.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask implements Runnable {
    private String url;
    private String filePath;
    private String taskId;
    private Context context;
    private DownloadListener listener;
    private boolean rangeSupported;
    private int timeoutSeconds;
    private boolean cancelled = false;
    private boolean active = true;
    /**
     * 0 while idle and 1 while run is executing; isIdle reads it.
     */
    private int runState = 0;
    /**
     * The size the complete file should have; run compares the existing file length with it to
     * decide whether to fetch at all.
     */
    private long expectedSize = 0;

    public DownloadTask(Context context, String identifier, String url, String path,
                        long expectedSize) {
        this.context = context;
        this.taskId = identifier;
        this.filePath = path;
        this.rangeSupported = true;
        this.timeoutSeconds = 30;
        this.expectedSize = expectedSize;
        cancelled = false;
        active = true;
        runState = 0;
        // The url argument is passed through DesCipher.decrypt, and only the result is used for
        // connections.
        this.url = DesCipher.decrypt(url);
        Log.e("mg", "fileName:   " + path + "   url:" + this.url);
    }

    private static int toPercent(long downloaded, long total) {
        // Float ratio scaled to 0–100 and truncated: 512 of 2048 bytes gives 25. A total of -1,
        // which an unknown content length gives, yields a negative value.
        return (int) (downloaded * 1.0f / total * 100.0f);
    }


    private void notifyError(String errorMessage) {
        if (listener != null) {
            listener.onTaskError(this, errorMessage, context);
        }
        // An error also marks the task inactive, after the listener has been told.
        active = false;
    }

    private void notifyProgress(String taskId, int percent, String progressInfo) {
        if (listener != null) {
            listener.onTaskProgress(taskId, percent, progressInfo);
        }
    }

    private void logDecodeInfo(String identifier) {
        // Items whose id starts with "tw" are skipped, as is any call made while no token is
        // stored. Otherwise the file path, the result of gs and the token transformed by os are
        // passed to optp, and only its boolean result is logged.
        if (!identifier.startsWith("tw")) {
            AndroidCode androidCode = AndroidCode.getInstance();
            String token = AppUtil.getToken(context);
            if (token != null) {
                String optpk = androidCode.os(token);
                String optp = androidCode.gs();
                boolean decodeResult = androidCode.optp(filePath, optp, optpk);
                Log.e("mg", "flag  : " + decodeResult);
            }
        }
    }

    private HttpURLConnection openConnection(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(timeoutSeconds * 1000);
        conn.setReadTimeout(timeoutSeconds * 1000);
        return conn;
    }

    private void downloadWhole() {
        notifyStart();
        boolean complete = false;
        long downloaded = 0;
        long total = 0;

        try {
            // The whole body is held in memory until the read loop ends. The target file,
            // truncated when opened, receives its bytes only after that point.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            HttpURLConnection conn = openConnection(url);
            total = conn.getContentLength();
             downloaded = 0;
          FileOutputStream fileOutputStream =new FileOutputStream(filePath);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(conn.getInputStream());

            int percent;
            int lastPercent = -1;
            String progressInfo;
            while (true) {
                // Cancellation breaks out here, but the bytes read so far are still written and
                // then compared with the total.
                if (!cancelled) {
                    int count = bufferedInputStream.read(buffer);
                    if (count != -1) {
                        byteArrayOutputStream.write(buffer, 0, count);
                        downloaded += count;
                        percent = toPercent(downloaded, total);
                        progressInfo = FileSizeUtil.formatUsage(downloaded, total);
                        if (percent != lastPercent) {
                            notifyProgress(taskId, percent, progressInfo);
                            lastPercent = percent;
                        }
                        continue;
                    }
                }
                break;
            }
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.flush();
            bufferedInputStream.close();
            fileOutputStream.close();
            // getContentLength returns -1 when the length is unknown, so any download then counts
            // as complete, once written.
            if (downloaded >= total) {
                complete = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            notifyError(e.getMessage());

        } finally {
            // Leaving cancelled set after a run means a later run reads nothing unless resume is
            // called first.
            cancelled = true;
            if (complete) {
                logDecodeInfo(taskId);
                notifyFinished();
            }
        }
    }

    private void notifyFinished() {
        if (listener != null) {
            listener.onTaskComplete(this, context);
        }
    }

    private void notifyStart() {
        if (listener != null) {
            listener.onTaskStart(this, taskId, context);
        }
    }

    /**
     * Only sets flags: a running download notices at its next read and reports it through
     * onTaskError, since there is no separate cancel callback.
     */
    public final void cancel() {
        this.active = false;
        this.cancelled = true;
    }

    /**
     * Run itself never checks active. The flag is only stored here and cleared by cancel or by an
     * error.
     */
    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean isActive() {
        return active;
    }

    public final String getTaskId() {
        return taskId;
    }

    public final boolean isIdle() {
        return runState == 0;
    }

    public final void resume() {
        this.cancelled = false;
    }

    public final void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        runState = 1;

        // Ensure target file path exists
        FileUtil.ensureFile(filePath);

        if (rangeSupported) {
            notifyStart();

            HttpURLConnection conn = null;
            boolean complete = false;
            boolean alreadyComplete = false;
            boolean stopped = false;
            String progressInfo = null;
            int progress = 0;
            long offsetDownloaded = 0;
            long total = 0;

            try {
                // If downloads are not allowed, the thrown exception goes to the catch below,
                // which reports an error with a null message.
                if (!ImageHelper.isDownloadAllowed(context)) {
                    throw new Exception();
                }

                final RandomAccessFile file = new RandomAccessFile(new File(filePath), "rw");
                // The current file length is the resume offset: a file holding 4096 bytes asks the
                // server for "bytes=4096-" and writes from position 4096.
                offsetDownloaded = file.length();

                // An expectedSize that is not above the current length, including 0, skips the
                // network and goes to the already-complete branch.
                if (expectedSize > offsetDownloaded) {
                    file.seek(offsetDownloaded);
                    Log.e("mg", "fileStart : " + offsetDownloaded + "===>" + filePath);
                    conn  = openConnection(url);
                    conn.setRequestProperty("User-Agent", "NetFox");
                    conn.setRequestProperty("RANGE", "bytes=" + offsetDownloaded + "-");
                    byte[] b = new byte[1024];
                    InputStream is = conn.getInputStream();
                    int k = 0;
                    // The content length counts only the remaining bytes, so adding the offset
                    // gives the full size: 4096 already present plus 6144 remaining gives 10240.
                    total = conn.getContentLength() + offsetDownloaded;
                    // True only when the content length is -1. The body is then read to its end,
                    // which gives the total, and reported as 100%.
                    if (offsetDownloaded > total) {
                        while (! cancelled && (k = is.read(b)) != -1) {
                            file.write(b, 0, k);
                            offsetDownloaded += k;
                        }
                        total = offsetDownloaded;
                        complete = true;
                        progressInfo = FileSizeUtil.formatUsage(total, total);
                        notifyProgress(taskId, 100, progressInfo);
                    } else {
                        int p = -1;
                        while (! cancelled && (k = is.read(b)) != -1) {
                            file.write(b, 0, k);
                            offsetDownloaded += k;
                            progress = toPercent(offsetDownloaded, total);
                            progressInfo = FileSizeUtil.formatUsage(offsetDownloaded, total);
                            // Reaching more than 100% stops reading; offsetDownloaded then exceeds
                            // total, so the run still counts as complete.
                            if ( progress > 100) {
                                break;
                            }
                            if (progress != p) {
                                notifyProgress(taskId, progress, progressInfo);
                                p = progress;
                            }
                        }
                        // A loop ended by cancellation or by a stream that closes early leaves
                        // fewer bytes than total and reports an error with the last progress text.
                        // The partial file stays on disk as the offset for the next run.
                        if (offsetDownloaded >= total) {
                            complete = true;
                        } else {
                            notifyError(progressInfo);
                        }
                        Log.e("mg", "stop...progress" + progress);
                    }

                    is.close();
                    file.close();
                } else {
                    // the local file already holds the expected size
                    alreadyComplete = true;
                    offsetDownloaded = 0;
                }
                // Set inside the try, so a run that threw keeps stopped false and continues to the
                // checks below.
                stopped = cancelled;
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(progressInfo);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // A cancelled run returns without decoding or reporting completion, and it leaves
            // cancelled set, so resume must come before another run.
            if (stopped) {
                runState = 0;
                return;
            }
            Log.w("mg", "decode :  " + complete);
            if (complete) {
                logDecodeInfo(taskId);
            }
            cancelled = true;
            // Completion is reported either when the bytes reached the total or when the file was
            // already full size; a run that failed before that reports only its error.
            if (complete || alreadyComplete) {
                notifyFinished();
            }
            Log.w("mg", "thread..over");
        } else {
            downloadWhole();
        }
        runState = 0;
    }
}

/*
 * Runs a resumable HTTP download as a WorkManager job and reports its course through EventBus
 * events and optional notifications. startWork wraps the job in a future that the inner result
 * callback completes: success after the whole body is written, an exception on any failure.
 * startDownload measures an existing target file to learn how many bytes are already on disk, then
 * enqueues an OkHttp request whose header carries that offset. The response callback appends the
 * body through a RandomAccessFile held in the file field and publishes progress only when the
 * whole percent rises. At the end it records the path and may open the file, while onStopped
 * cancels the in-flight call.
 */
package app.download;

import app.notification.NotificationHelper;
import app.util.AppLogger;
import app.util.FileOpenUtils;
import app.util.PrefsUtils;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker {
    /**
     * The in-flight request, kept so onStopped can cancel it.
     */
    public Call call;
    public OkHttpClient client;
    /**
     * Bytes already on disk before this request, taken from the length of an existing target file
     * or else 0; used both as the request offset and as the seek position for writing.
     */
    public long downloadedBytes;
    /**
     * Highest whole percent reported so far; a progress event fires only when a new value exceeds
     * it.
     */
    public int percent;
    /**
     * Opened in startDownload when the target already exists, otherwise lazily in the response
     * callback; closed in the finally block after the body is read.
     */
    public RandomAccessFile file;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStopped() {
        super.onStopped();
        // Cancelling the call makes OkHttp fail the request or the body read, which reaches the
        // failure paths below and completes the future exceptionally.
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 141));
        Call currentCall = this.call;
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    @Override
    @NonNull
    public ListenableFuture<ListenableWorker.Result> startWork() {
        // The future resolves only when the callback built in doWork is invoked, so the job keeps
        // running after startWork returns while OkHttp downloads asynchronously.
        return CallbackToFutureAdapter.getFuture(completer -> doWork(completer));
    }

    /**
     * Bridges OkHttp callbacks to the WorkManager future: onFailure sets the exception, onResponse
     * sets success. The returned object only serves as the label the adapter attaches to the
     * future.
     */
    private Object doWork(CallbackToFutureAdapter.Completer completer) {
        Callback resultCallback = new Callback() {
            @Override
            public void onFailure(final Call call, IOException exception) {
                completer.setException(exception);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                completer.set(ListenableWorker.Result.success());
            }
        };
        Data inputData = getInputData();
        String url = inputData.getString(HexDecryptUtils.decrypt(new byte[]{}, 54));
        String savePath = inputData.getString(HexDecryptUtils.decrypt(new byte[]{}, 199));
        // Defaults apply when a key is missing: no notification, style and flags 1, task id -1,
        // and opening the file when done.
        boolean showNotification = inputData.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 156), false);
        int notificationStyle = inputData.getInt(HexDecryptUtils.decrypt(new byte[]{}, 188), 1);
        int notificationFlags = inputData.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 168), 1);
        long taskId = inputData.getLong(HexDecryptUtils.decrypt(new byte[]{}, 91), -1);
        boolean openWhenDone = inputData.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 244), true);
        startDownload(url, savePath, taskId, inputData.getString(HexDecryptUtils.decrypt(new byte[]{}, 205)), inputData.getString(HexDecryptUtils.decrypt(new byte[]{}, 236)), showNotification, openWhenDone, notificationStyle, notificationFlags, resultCallback);
        return resultCallback;
    }

    public void startDownload(final String url, String savePath, final long taskId, final String notificationTitle, final String notificationText, final boolean showNotification, final boolean openWhenDone, final int notificationStyle, final int notificationFlags, final Callback callback) {
        final File targetFile = new File(savePath + Base64DecryptUtils.decrypt(new byte[]{}, 59));
        String pathMessage = HexDecryptUtils.decrypt(new byte[]{}, 165) + targetFile.getPath();
        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 215), pathMessage);
        // Only a regular file counts as partial data; a missing path or a directory starts from
        // offset 0.
        if (targetFile.exists() && !targetFile.isDirectory()) {
            // Continue after the bytes already written to the file
            try {
                this.file = new RandomAccessFile(targetFile, HexDecryptUtils.decrypt(new byte[]{}, 46));
                this.downloadedBytes = this.file.length();
            } catch (FileNotFoundException e) {
                // An opening error is reported through the result callback, which completes the
                // future exceptionally.
                callback.onFailure(null, e);
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        } else {
            this.downloadedBytes = 0;
        }
        String offsetMessage = HexDecryptUtils.decrypt(new byte[]{}, 81) + this.downloadedBytes;
        AppLogger.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 28), offsetMessage);
        this.client = new OkHttpClient();
        Request.Builder builder = new Request.Builder().url(url);
        // The header value is built around downloadedBytes, the offset the download resumes from.
        String headerValue = HexDecryptUtils.decrypt(new byte[]{}, 103) + this.downloadedBytes + Base64DecryptUtils.decrypt(new byte[]{}, 179);
        Request request = builder.header(HexDecryptUtils.decrypt(new byte[]{}, 198), headerValue).build();
        this.call = this.client.newCall(request);
        this.call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                // A transport failure, including cancellation, posts a state 3 event with the
                // error text and fails the future.
                DownloadWorker.this.publishEvent(new DownloadEvent(taskId, 3, (int) taskId, exception.getMessage()));
                callback.onFailure(call, exception);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String codeMessage = HexDecryptUtils.decrypt(new byte[]{}, 115) + code;
                AppLogger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 249), codeMessage);
                // Only 206 Partial Content is accepted; every other code, including a plain 200,
                // takes the failure branch.
                if (code == HttpURLConnection.HTTP_PARTIAL) {
                    byte[] buffer = new byte[2048];
                    InputStream byteStream = null;
                    try {
                        // contentLength is the size of this response body alone, not of the whole
                        // file; OkHttp gives -1 when the server sends no length.
                        long contentLength = response.body().contentLength();
                        String lengthTag = Base64DecryptUtils.decrypt(new byte[]{}, 244);
                        AppLogger.logInfo(lengthTag, HexDecryptUtils.decrypt(new byte[]{}, 232) + contentLength);
                        DownloadWorker.recordDownloadFor(DownloadWorker.this, showNotification, notificationTitle, notificationText, notificationStyle, notificationFlags, url);
                        DownloadWorker.this.publishEvent(new DownloadEvent(taskId, 0, 0, (int) (((((float) contentLength) * 1.0f) / ((float) contentLength)) * 100.0f)));
                        byteStream = response.body().byteStream();
                        if (DownloadWorker.getFile(DownloadWorker.this) == null) {
                            DownloadWorker.setFile(DownloadWorker.this, new RandomAccessFile(targetFile, Base64DecryptUtils.decrypt(new byte[]{}, 202)));
                        }
                        long written = DownloadWorker.getDownloadedBytes(DownloadWorker.this);
                        // total adds the bytes already on disk, so progress covers the whole file.
                        // Example: 1000 bytes on disk and a 3000 byte body give total 4000.
                        long total = contentLength + written;
                        // Seeking to the old length makes new bytes follow the existing ones
                        // instead of overwriting from the start.
                        DownloadWorker.getFile(DownloadWorker.this).seek(written);
                        while (true) {
                            int read = byteStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            written += (long) read;
                            DownloadWorker.getFile(DownloadWorker.this).write(buffer, 0, read);
                            // Whole percent of the file done. Continuing the example, after 1048
                            // more bytes written is 2048 and progress is (int)(2048 / 4000 * 100)
                            // = 51.
                            int progress = (int) ((((float) written) * 1.0f) / ((float) total) * 100.0f);
                            // Publishing only when the percent rises limits notification updates
                            // and events to about one per percent rather than one per 2048 byte
                            // chunk.
                            if (progress > DownloadWorker.getPercent(DownloadWorker.this)) {
                                DownloadWorker.setPercent(DownloadWorker.this, progress);
                                long filePointer = DownloadWorker.getFile(DownloadWorker.this).getFilePointer();
                                String progressTag = HexDecryptUtils.decrypt(new byte[]{}, 34);
                                AppLogger.logInfo(progressTag, Base64DecryptUtils.decrypt(new byte[]{}, 143) + progress);
                                String pointerTag = Base64DecryptUtils.decrypt(new byte[]{}, 146);
                                AppLogger.logInfo(pointerTag, Base64DecryptUtils.decrypt(new byte[]{}, 117) + filePointer);
                                DownloadWorker.saveStateFor(DownloadWorker.this, progress, url, showNotification);
                                DownloadWorker.this.publishEvent(new DownloadEvent(taskId, 1, progress, filePointer));
                            }
                        }
                        // Reached only when the stream reports end of data; records the url and
                        // path, updates the notification and may open the file, then posts state 2
                        // and resolves the future with success.
                        DownloadWorker.completeDownloadFor(DownloadWorker.this, targetFile.getPath(), url, showNotification, openWhenDone);
                        DownloadWorker.this.publishEvent(new DownloadEvent(taskId, 2, targetFile.getPath()));
                        callback.onResponse(call, response);
                    } catch (IOException e) {
                        DownloadWorker.this.publishEvent(new DownloadEvent(taskId, 3, (int) taskId, e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        // Errors while closing are ignored
                        try {
                            if (byteStream != null) {
                                byteStream.close();
                            }
                            // The file is closed whether it was opened here or in startDownload.
                            if (DownloadWorker.getFile(DownloadWorker.this) != null) {
                                DownloadWorker.getFile(DownloadWorker.this).close();
                            }
                        } catch (IOException ignored) {
                        }
                    }
                } else {
                    // For any other status the body, if present, is only logged, and the response
                    // message becomes the error text of a state 3 event.
                    ResponseBody body = response.body();
                    if (body != null) {
                        String bodyMessage = Base64DecryptUtils.decrypt(new byte[]{}, 180) + body.toString();
                        AppLogger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 90), bodyMessage);
                    }
                    IOException exception = new IOException(response.message());
                    DownloadWorker.this.publishEvent(new DownloadEvent(taskId, 3, (int) taskId, exception.getMessage()));
                    callback.onFailure(call, exception);
                }
            }
        });
    }

    /**
     * Posts to the default EventBus, where subscribers for DownloadEvent receive it.
     */
    public void publishEvent(DownloadEvent downloadEvent) {
        EventBus.getDefault().post(downloadEvent);
    }

    /**
     * Shows the initial notification when requested; called once, when the first bytes of a 206
     * response arrive.
     */
    public final void recordDownload(boolean showNotification, String notificationTitle, String notificationText, int notificationStyle, int notificationFlags, String url) {
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).showNotification(notificationTitle, notificationText, url, notificationStyle, notificationFlags);
        }
    }

    /**
     * Marks completion: a finished notification is sent when requested, the url is saved in
     * preferences mapped to the local path, and the file is opened when openWhenDone is set.
     */
    public final void completeDownload(String path, String url, boolean showNotification, boolean openWhenDone) {
        File downloadedFile = new File(path);
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).notifyComplete(downloadedFile, url);
        }
        PrefsUtils.putString(HexDecryptUtils.decrypt(new byte[]{}, 78), url, path);
        if (openWhenDone) {
            FileOpenUtils.openFile(getApplicationContext(), downloadedFile);
        }
    }

    /**
     * Forwards the new percent to the notification when one is shown; it writes nothing to
     * storage.
     */
    public final void saveState(int progress, String url, boolean showNotification) {
        if (showNotification) {
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(progress, url);
        }
    }

    // Static accessors used by the download callback
    public static void recordDownloadFor(DownloadWorker worker, boolean showNotification, String notificationTitle, String notificationText, int notificationStyle, int notificationFlags, String url) {
        worker.recordDownload(showNotification, notificationTitle, notificationText, notificationStyle, notificationFlags, url);
    }

    public static RandomAccessFile getFile(DownloadWorker worker) {
        return worker.file;
    }

    public static int getPercent(DownloadWorker worker) {
        return worker.percent;
    }

    public static long getDownloadedBytes(DownloadWorker worker) {
        return worker.downloadedBytes;
    }

    public static void completeDownloadFor(DownloadWorker worker, String path, String url, boolean showNotification, boolean openWhenDone) {
        worker.completeDownload(path, url, showNotification, openWhenDone);
    }

    public static void saveStateFor(DownloadWorker worker, int progress, String url, boolean showNotification) {
        worker.saveState(progress, url, showNotification);
    }

    /**
     * Setters return the value they stored, so a call can be used as an expression.
     */
    public static int setPercent(DownloadWorker worker, int percent) {
        worker.percent = percent;
        return percent;
    }

    public static RandomAccessFile setFile(DownloadWorker worker, RandomAccessFile file) {
        worker.file = file;
        return file;
    }
}

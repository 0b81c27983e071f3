/*
 * Downloads one fixed-size block of a file with an HTTP Range request and writes it into the
 * shared local file at that block's position. DownloadManager creates one task per block and
 * passes in the bytes already saved for that block as startOffset, so the request resumes where an
 * earlier attempt stopped. As bytes arrive, the task adds them to its own counter, to the
 * manager's total through append, and to the per-block progress kept by SpeechDBUtils. The manager
 * polls the finished flag to learn when the block has ended, whether it succeeded or not.
 */
package com.weltetor.speech.download;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.weltetor.speech.db.SpeechDBUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class DownLoadTask implements Runnable {
    public final String url;
    /**
     * Bytes of this block already on disk from earlier runs, counted from the block's start rather
     * than from the start of the file.
     */
    public final long startOffset;
    public final long blockLength;
    public final int index;
    public final File file;
    public final HttpRpcClient client;
    /**
     * Bytes of this block written so far, counting from startOffset; this is the value saved to
     * the database as the block's progress.
     */
    public final AtomicLong downloadedLength;

    /**
     * Set in both callbacks once the request ends in any way; DownloadManager's wait loop stops
     * only when every non-null task has it set.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public final Context context;
    public final DownloadManager manager;

    public DownLoadTask(DownloadManager manager, Context context, String url, File file, long startOffset, long blockLength, int index) {
        this.manager = manager;
        this.context = context;
        this.file = file;
        this.url = url;
        this.blockLength = blockLength;
        this.index = index;
        this.startOffset = startOffset;
        this.downloadedLength = new AtomicLong(startOffset);
        this.client = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("https");
    }

    public long getDownloadLength() {
        return this.downloadedLength.get();
    }

    public boolean isFinished() {
        return finished.get();
    }

    @Override
    public void run() {
        // Absolute byte to resume from. For example, blockLength 34, index 1 and startOffset 10
        // give start 44 and the header bytes=44-67, where 67 is 34*2-1, the last byte of block 1.
        final long start = startOffset + index * blockLength;
        HttpRpcRequest request = new HttpRpcRequest.Builder().get(url).addHeader("RANGE", "bytes=" + start + "-" + (blockLength * (index + 1) - 1))
                .build();
        // enqueue does not wait, so run returns right after sending and the executor thread is
        // freed; reading and writing happen on the callback thread.
        client.newRpc(request).enqueue(new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                final int BUFFER_SIZE = 8192;
                RandomAccessFile randomAccessFile = null;
                InputStream stream = null;
                try {
                    // In rwd mode each write reaches storage before it returns, so the progress
                    // saved after a chunk never counts bytes that are still only buffered.
                    randomAccessFile = new RandomAccessFile(file, "rwd");
                    randomAccessFile.seek(start);
                    stream = response.getEntity().getContent();
                    // Any status other than 206 Partial Content means the server did not answer
                    // with the requested range, so the block is reported as NET_ERROR through the
                    // IOException handler.
                    if (response.getStatus() != HttpURLConnection.HTTP_PARTIAL) {
                        throw new IOException("Unexpected status " + response.getStatus() + " for block " + index);
                    }
                    int len;
                    byte[] buffer = new byte[BUFFER_SIZE];
                    while ((len = stream.read(buffer)) != -1) {
                        randomAccessFile.write(buffer, 0, len);
                        downloadedLength.addAndGet(len);
                        // The manager's total receives only newly read bytes, because resumed
                        // bytes were already added from the database.
                        manager.append(len);
                        // Progress is saved after every chunk so that an interrupted download can
                        // resume from this exact position in the block.
                        SpeechDBUtils.getInstance().update(context, url, index, downloadedLength.get());
                    }
                    response.getReason();
                } catch (IOException e) {
                    manager.callbackEvent(e, DownloadError.NET_ERROR);
                } catch (Exception e) {
                    e.getMessage();
                } finally {
                    // The flag is set before the streams are closed, so the manager's wait loop
                    // also ends when writing failed.
                    finished.set(true);
                    try {
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }
                        if (stream != null) {
                            stream.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }

            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                e.getMessage();
                finished.set(true);
                DownloadError errorCode = DownloadError.NET_ERROR;
                // Sets the manager's failure flag, so it skips the MD5 check and keeps the saved
                // progress.
                manager.callbackEvent(e, errorCode);
            }
        });
    }
}

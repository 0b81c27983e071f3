/*
 * Receives file-transfer commands as JSON message payloads and carries them out over HTTP. Each
 * inner callback decodes its payload with the shared Gson into a Download or Upload. It then makes
 * a blocking call on the shared OkHttpClient, reaching both and the Log through its
 * fileUpAndDownHandler field, which must point at a handler before onMessage runs. Transfer
 * failures are logged rather than thrown. shutdownExecutor stops the cached pool, whose daemon
 * threads come from Utils.threadFactory.
 */
package seldevio.iot.transport;

import com.google.gson.Gson;

import seldevio.iot.IoTSDK;
import seldevio.iot.MessageCallback;
import seldevio.iot.log.Log;
import seldevio.iot.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUpAndDownHandler {
    private Gson gson = new Gson();
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .build();

    //文件多线程上传下载线程池
    private ExecutorService executor = Executors.newCachedThreadPool(Utils.threadFactory("didi.iot.executor.file-up-down"));
    private IoTSDK sdk;
    private Log log;

    public FileUpAndDownHandler(Log log,IoTSDK sdk) {
        this.sdk = sdk;
        this.log = log;
    }

    /**
     * Interrupts running tasks and waits up to 5 seconds; if tasks remain, it interrupts again and
     * waits up to 10 more. If the calling thread is interrupted while waiting, it reissues
     * shutdownNow and restores the interrupt flag so the caller can still see it.
     */
    public final void shutdownExecutor() {
        executor.shutdownNow();
        try {
            boolean success = executor.awaitTermination(5, TimeUnit.SECONDS);
            if (!success) {
                executor.shutdownNow();
                try {
                    executor.awaitTermination(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    class FileDownloadCallback implements MessageCallback {
        FileUpAndDownHandler fileUpAndDownHandler;

        @Override
        public final void onMessage(String topic, byte[] message) {
                    // The payload is decoded with the platform default charset, and parsing
                    // happens before the try, so malformed JSON propagates to the caller instead
                    // of being logged.
                    Download download = fileUpAndDownHandler.gson.fromJson(new String(message),Download.class);
                    try {
                        Request request = new Request.Builder().url(download.getUrl()).build();
                        try (Response response = fileUpAndDownHandler.httpClient.newCall(request).execute()) {
                        // A non-2xx status is only logged with its reason phrase, and no file is
                        // created.
                        if (!response.isSuccessful()) {

                            fileUpAndDownHandler.log.error(response.message());

                        } else {
                            InputStream inputStream = response.body().byteStream();
                            // FileOutputStream truncates any existing file at the path; the body
                            // is then copied in 2048-byte chunks until read returns -1.
                            try (FileOutputStream fileOutputStream = new FileOutputStream(download.getPath())) {
                            byte[] buffer = new byte[2048];
                            int len = 0;
                            while ((len = inputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, len);
                            }
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            inputStream.close();
                            }
                        }
                        }
                    } catch (Exception e) {
                        fileUpAndDownHandler.log.error(e.getMessage(), e);
                    }

        }
    }

    class FileUploadCallback implements MessageCallback {
        FileUpAndDownHandler fileUpAndDownHandler;

        @Override
        public final void onMessage(String topic, byte[] message) {

                    // Decoded the same way as a download: default charset, and parsed outside the
                    // try, so a parse failure is not logged here.
                    Upload upload = fileUpAndDownHandler.gson.fromJson(new String(message),Upload.class);
                    try {
                        File fileObj = new File(upload.getPath());
                        // Sends the file as a single form part named "file", with fileName as the
                        // filename the server sees and the content streamed from the local path.
                        MultipartBody multipartBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("file", upload.getFileName(), RequestBody.create(MediaType.parse("multipart/form-data"), fileObj))
                                .build();
                        Request request = new Request.Builder()
                                .url(upload.getRemoteURL())
                                .post(multipartBody)
                                .build();
                        // try-with-resources closes the response; a non-2xx status is logged and a
                        // successful response is discarded.
                        try (Response response = fileUpAndDownHandler.httpClient.newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            fileUpAndDownHandler.log.error(response.message());
                        }
                        }
                    } catch (Exception e) {
                        fileUpAndDownHandler.log.error(e.getMessage(),e);
                    }

        }
    }
}

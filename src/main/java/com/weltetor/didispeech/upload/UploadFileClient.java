/*
 * Records audio through a BaseWriteManager, then encrypts and uploads each finished recording over
 * the RPC upload service and reports the outcome to a FileStatusListener. Construction picks a
 * file-based or data-based writer and queues a login task. start, stop and cancel are passed to
 * the writer, which calls back onComplete or onError. onComplete wraps the file and scene data in
 * a FileModel and queues an UploadTask on the same single-thread executor, so each upload runs
 * after the login queued before it. A failed or successful upload deletes the local recording and
 * its encrypted copy.
 */
package com.weltetor.didispeech.upload;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.weltetor.didispeech.framework.utils.FileUtils;
import com.weltetor.didispeech.framework.utils.SpeechLogger;
import com.weltetor.didispeech.upload.model.UploadResponse;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 音频上传模块<br>
 * 1、录音方式不同时应调用不同的构造函数<br>
 * 2、结束录音动作调用下面两个函数之一<br>
 *                      {@link #stop(int, String, SceneCommand)}<br>
 *                      {@link #stop(int, SceneCommand)}<br>
 */
public class UploadFileClient implements BaseWriteManager.FileWriterListener {

    public final Context context;
    /**
     * Single worker thread shared by LoginTask and UploadTask, so they run one at a time in
     * submission order. Once release has shut it down, further execute calls throw
     * RejectedExecutionException.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public BaseWriteManager fileWriter;
    public UploadService uploadService;
    /**
     * Set by start and null until then; while it is null, results and errors are not reported to
     * anyone.
     */
    public FileStatusListener fileStatusListener;

    public UploadFileClient(Context context) {
        this.context = context.getApplicationContext();
        initialize(0);
    }

    //type=0 为文件  type=1为数据
    public UploadFileClient(Context context, int type) {
        this.context = context.getApplicationContext();
        initialize(type);
    }


    /**
     * Any type other than 0 selects the data writer, not only 1. The listener is registered before
     * recording can finish, and the login task is queued first so that later uploads wait behind
     * it.
     */
    public final void initialize(int type) {
        if (type == 0) {
            fileWriter = new FileWriteManager(context);
        } else {
            fileWriter = new DataWriteManager(context);
        }
        uploadService = new RpcServiceFactory(context).newRpcService(UploadService.class, "");
        fileWriter.setWriteListener(this);
        executor.execute(new LoginTask());
    }


    public void start(FileStatusListener fileStatusListener) {
        this.fileStatusListener = fileStatusListener;
        fileWriter.start();
    }

    public void release() {
        executor.shutdown();
    }

    /**
     * Only passes the call to the writer; the upload begins when the writer calls onComplete.
     */
    public void stop(int cmd, String data, SceneCommand command) {
        if (fileWriter != null) {
            fileWriter.stop(cmd, data, command);
        }
    }

    public void stop(int cmd, SceneCommand command) {
        stop(cmd, "", command);
    }

    public void cancel() {
        if (fileWriter != null) {
            fileWriter.cancel();
        }
    }

    @Override
    public void onComplete(File file, int code, SceneCommand command) {
        //封装对象
        FileModel fileModel = new FileModel();
        fileModel.setFileName(file.getAbsolutePath());
        // command must not be null, since its fields are read directly.
        fileModel.setCountry(command.mCountry);
        fileModel.setCommand(command.mCommand);
        fileModel.setSceneId(command.mId);
        fileModel.setResult(code);
        fileModel.setReverse("{\"os_type\":\"Android\"}");
        fileModel.setPid(command.mPid);
        // Set to 1 here, so recordings that arrive through this path take the encryption branch of
        // UploadTask.
        fileModel.setEncryption(1);
        //上传
        executor.execute(new UploadTask(fileModel));
    }

    //录音出错的回调
    @Override
    public void onError(int status) {
        if (null != fileStatusListener)
            fileStatusListener.onFileError(status);
    }


    public class LoginTask implements Runnable {
        @Override
        public final void run() {
            // Posts the auth key in a JSON body to the login path and stores the Token response
            // header in HeaderRpcInterceptor's static field, the interceptor that UploadService
            // names. An empty or missing token keeps the previous value, and any exception is
            // swallowed.
            HttpRpcClient client = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("http");
            try {
                JSONObject object = new JSONObject();
                object.put("auth_key", "AI-ARCH-SPEECH");
                HttpBody httpBody = HttpBody.newInstance("application/json", object.toString());
                HttpRpcRequest requestWriter = new HttpRpcRequest.Builder().setUrl("/speech/audio/login").post(httpBody).build();
                String token = client.newRpc(requestWriter).execute().getHeader("Token");
                if (!TextUtils.isEmpty(token)) {
                    HeaderRpcInterceptor.token = token;
                }
            } catch (Exception ignore) {
            }

        }

    }

    public class UploadTask implements Runnable {
        public final FileModel model;

        public UploadTask(FileModel fileModel) {
            this.model = fileModel;
        }

        @Override
        public final void run() {
            // Codes passed to handleError: 1 for a missing or empty recording, 2 when encryption
            // throws, 3 when no encrypted file exists afterwards, 4 for a network failure, and
            // otherwise the server's err_no.
            String encrypt = "";
            File uploadFile = new File(model.getFileName());
            if (model.getEncryption() == 1) {
                File encryptFile = new File(model.getFileName() + "_encrypt");
                if (uploadFile.exists() && uploadFile.length() > 0) {
                    // A leftover _encrypt file is deleted before a new one is written.
                    if (encryptFile.exists()) {
                        encryptFile.delete();
                    }
                    try {
                        EncryptionUtil encryptionUtil = new EncryptionUtil();
                        byte[] uuid = encryptionUtil.makeKey();
                        // encrypt is sent as encryption_key and stays empty when encryption is
                        // off.
                        encrypt = encryptionUtil.getEncryption(uuid);
                        encryptionUtil.doFile(uploadFile, encryptFile);
                        // From here the _encrypt copy, not the recording, is what gets uploaded.
                        uploadFile = encryptFile;
                    } catch (Throwable other) {
                        handleError(UploadFileClient.this, model, 2);
                        return;
                    }
                } else {
                    handleError(UploadFileClient.this, model, 1);
                    return;
                }
                if (!uploadFile.exists()) {
                    handleError(UploadFileClient.this, model, 3);
                    return;
                }
                model.setEncryptFile(uploadFile.getAbsolutePath());
            } else {
                if (!uploadFile.exists() || uploadFile.length() <= 0) {
                    handleError(UploadFileClient.this, model, 1);
                    return;
                }
            }
            if (uploadService == null) {
                uploadService = new RpcServiceFactory(context).newRpcService(UploadService.class, "");
            }
            // Arguments follow the parameter order of UploadService.fileUpload: a fixed SDK
            // version string, then country and pid, then sync 0.
            uploadService.fileUpload(uploadFile, model.getSceneId(), model.getCommand(), model.getEncryption(),
                    encrypt, model.getReverse(), model.getResult(), "0.1.20.13", model.getCountry(), model.getPid(), 0, new RpcService.Callback<UploadResponse>() {
                        @Override
                        public void onSuccess(UploadResponse result) {
                            // err_no 0 means success. The path reported to the listener is the
                            // original recording's, which has already been deleted by then.
                            if (result.err_no == 0) {
                                //上传成功，删除原始和加密文件
                                FileUtils.delete(model.getFileName());
                                FileUtils.delete(model.getEncryptFile());
                                if (null != fileStatusListener)
                                    fileStatusListener.onFileSuccess(model.getFileName());
                                SpeechLogger.logD(result.toString());
                            } else {
                                handleError(UploadFileClient.this, model, result.err_no);
                                // 登录失效时重新登录
                                if (result.err_no == -1009 || result.err_no == -1008) {
                                    // For -1008 and -1009 the failure is reported and a new login
                                    // is queued, so only later uploads use the new token. This
                                    // upload is not retried.
                                    executor.execute(new LoginTask());
                                }
                            }
                        }

                        @Override
                        public void onFailure(IOException e) {
                            SpeechLogger.logE(e.getMessage());
                            handleError(UploadFileClient.this, model, 4);
                        }
                    });

        }
    }


    /**
     * Deletes both files before notifying, so a listener cannot retry from the same path.
     */
    public static void handleError(UploadFileClient client, FileModel model, int result) {
        FileUtils.delete(model.getFileName());
        FileUtils.delete(model.getEncryptFile());
        if (null != client.fileStatusListener)
            client.fileStatusListener.onFileError(result);
    }


    /**
     * onFileError receives either a recorder status from onError or one of the upload codes.
     * onFileSuccess receives the original recording's path.
     */
    public interface FileStatusListener {

        void onFileError(int status);

        void onFileSuccess(String path);
    }
}

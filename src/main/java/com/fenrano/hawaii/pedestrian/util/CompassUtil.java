/*
 * Runs one process-wide compass watcher that registers rotation-vector, magnetic and gyroscope
 * listeners between resume and pause. Accuracy callbacks from all three feed checkWeak, which
 * tells the listener only when the combined state flips between all-high and not. Gyroscope
 * readings, while checking is enabled, are posted to a private handler thread, kept as rolling
 * 15-sample windows per axis and, once the IFX model has downloaded and loaded, classified every
 * fifth sample; a confident class-1 result triggers a short vibration. destroy tears down sensors,
 * thread and model and clears the singleton so the next getInstance starts over.
 */
package com.fenrano.hawaii.pedestrian.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.ifx.pedestriannavi.PedestrianNaviCheck8ModelExecuter;
import com.didi.ifx.pedestriannavi.PedestrianNaviCheck8ModelManager;
import com.didi.ifx.sdk.IFXModelConfig;
import com.didi.ifx.sdk.IFXModelDownloadListener;
import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.sdk.util.DeviceHookUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Keep
public class CompassUtil {

    /**
     * Set only by the download callback after loadModel and read on the handler thread in check,
     * hence volatile; inference is skipped while it is false.
     */
    private volatile boolean loaded;
    /**
     * True only when modelManager.init returned 0; a failed init, any thrown error or destroy
     * leaves it false, and then postPredict and check drop every reading.
     */
    private boolean initSuccess;

    private final String modelTag = "YOUR_MODEL_TAG";

    private static CompassUtil sInstance;
    private final SensorManager sensorManager;
    private final Sensor rotationSensor;
    private final Sensor gyroscopeSensor;
    private final Sensor magneticSensor;

    private final Vibrator vibrator;

    private final HandlerThread handlerThread;
    private final Handler handler;

    private ModelWrapper ifxPedestrianNaviWrapper;
    /**
     * Scratch list reused by each check call to join the three axis windows; only the handler
     * thread touches it.
     */
    private final List<Float> floatList = new ArrayList<>();

    /**
     * Window length per axis, also the minimum sample count before the first inference; the model
     * input is three such windows.
     */
    private final int DATA_SIZE = 15;
    private final BoundedLinkedList<Float> xData = new BoundedLinkedList<>(DATA_SIZE);
    private final BoundedLinkedList<Float> yData = new BoundedLinkedList<>(DATA_SIZE);
    private final BoundedLinkedList<Float> zData = new BoundedLinkedList<>(DATA_SIZE);
    /**
     * Samples seen since start or since the last vibration; check runs the model only when it is
     * at least DATA_SIZE and a multiple of 5.
     */
    private int times = 0;

    /**
     * Time of the last vibration as given by phoneTimeLong; starting at 0 lets the first detection
     * vibrate.
     */
    private long lastVibrateTime = 0;
    /**
     * Gates gyroscope prediction, the vibration on a hit and the recovery notice; the weak notice
     * is sent whether or not it is set.
     */
    private boolean checkEnable = false;

    private static final String tag = "p_nv_ifx";


    /**
     * 旋转矢量传感器的精度
     */
    private int rotationAcc = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;

    /**
     * 陀螺仪传感器的精度
     */
    private int gyroscopeAcc = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;

    /**
     * 磁场传感器的精度
     */
    private int magneticAcc = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;

    /**
     * 旋转矢量传感器的监听器
     */
    private final SensorEventListener rotationListener = new SensorEventListener() {
        // Readings are ignored; this sensor only contributes its accuracy to checkWeak.
        public final void onSensorChanged(SensorEvent sensorEvent) { }
        public final void onAccuracyChanged(Sensor sensor, int i) {
            HWLog.i("p_nv","rotationOnAccuracyChanged:"+i);
            // 发生变化
            rotationAcc = i;
            checkWeak();
        }
    };

    /**
     * 陀螺仪传感器的监听器
     */
    private final SensorEventListener gyroscopeListener = new SensorEventListener() {
        // Only gyroscope samples reach the model, and only while checking is enabled.
        public final void onSensorChanged(SensorEvent sensorEvent) {
            if(checkEnable){
                postPredict(sensorEvent.sensor, sensorEvent);
            }
        }
        public final void onAccuracyChanged(Sensor sensor, int i) {
            HWLog.i("p_nv","gyroscopeOnAccuracyChanged:"+i);
            // 发生变化
            gyroscopeAcc = i;
            checkWeak();

        }
    };

    /**
     * 磁场传感器的监听器
     */
    private final SensorEventListener magneticListener = new SensorEventListener() {
        public final void onSensorChanged(SensorEvent sensorEvent) { }
        public final void onAccuracyChanged(Sensor sensor, int i) {
            HWLog.i("p_nv","magneticOnAccuracyChanged:"+i);
            // 发生变化
            magneticAcc = i;
            checkWeak();
        }
    };


    /**
     * Last reported state; it starts false with all three accuracies at HIGH, so checkWeak
     * notifies only on a change away from or back to all-high.
     */
    private boolean weak = false;
    @Nullable
    private OnCompassAccuracyChangedListener listener;

    /**
     * Caps size through offer only: with capacity 15, the 16th offer polls the oldest item from
     * the head before appending. add and the other insert methods are not capped.
     */
    public static class BoundedLinkedList<E> extends LinkedList<E> {
        private final int capacity;

        public BoundedLinkedList(int capacity) {
            this.capacity = capacity;
        }

        @Override
        public boolean offer(E e) {
            if (size() >= capacity) {
                poll();
            }
            return super.offer(e);
        }
    }

    /**
     * Holds the IFX config, manager, executor and download listener; check and destroy lock on
     * this object around any use of the executor.
     */
    public static class ModelWrapper {
        public IFXModelConfig config;
        public PedestrianNaviCheck8ModelManager modelManager;
        public PedestrianNaviCheck8ModelExecuter modelExecuter;
        public IFXModelDownloadListener downloadListener = null;
    }

    /**
     * Lazily builds the single instance under the class lock from the application context; destroy
     * nulls it, so a later call builds a fresh one with new sensors, thread and model.
     */
    public static CompassUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CompassUtil.class) {
                if (sInstance == null) {
                    sInstance = new CompassUtil(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    @Keep
    public interface OnCompassAccuracyChangedListener {
        /**
         * 是否告警
         */
        void onChanged(boolean weak);
    }

    /**
     * Starts the handler thread before asking for its looper, looks up the three sensors and the
     * vibrator, then configures and initialises the IFX model manager. loaded stays false here;
     * only the download listener sets it.
     */
    private CompassUtil(Context context) {
        handlerThread = new HandlerThread("sensor-ml-thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        //初始化传感器
        sensorManager = (SensorManager) SystemUtils.getSystemService(context, Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        //初始化震动功能
        vibrator = (Vibrator) SystemUtils.getSystemService(context, Context.VIBRATOR_SERVICE);

        //初始化加载模型
        ifxPedestrianNaviWrapper = new ModelWrapper();
        // 模型下载的监听器
        ifxPedestrianNaviWrapper.downloadListener = new IFXModelDownloadListener() {
            @Override
            public final void notifyModelDownloadResult(boolean downloaded) {
                // A failed download is ignored, leaving loaded as it was.
                if (downloaded) {
                    HWLog.i(tag, "notifyModelDownloadResult: " + downloaded);
                    loaded = loadModel();
                }
            }
        };
        //调用IFX_SDK初始化模型
        Context applicationContext = context.getApplicationContext();
        try {
            ifxPedestrianNaviWrapper.config = new IFXModelConfig();
            // 设置加载策略
            ifxPedestrianNaviWrapper.config.setModelLoadMode(3);
            ifxPedestrianNaviWrapper.config.setModelTag(modelTag);

            if (ifxPedestrianNaviWrapper.downloadListener != null) {
                ifxPedestrianNaviWrapper.config.setModelDownloadListener(ifxPedestrianNaviWrapper.downloadListener);
            }
            ifxPedestrianNaviWrapper.modelManager = new PedestrianNaviCheck8ModelManager(applicationContext);
            // Status 0 is taken as success; any other value, or a thrown error, leaves initSuccess
            // false and the instance runs without inference.
            int status = ifxPedestrianNaviWrapper.modelManager.init(ifxPedestrianNaviWrapper.config);
            if (status == 0) {
                initSuccess = true;
                HWLog.i(tag, "Init ifx success");
            } else {
                initSuccess = false;
                HWLog.i(tag, "Init fail with status " + status);
            }
        } catch (Throwable throwable) {
            HWLog.i(tag, "Init fail with error " + throwable.getMessage());
            initSuccess = false;
        }
    }

    /**
     * 加载模型，成功时创建执行器
     */
    private boolean loadModel() {
        // Returns false without creating an executor when the manager reports the model is not
        // ready.
        if (!ifxPedestrianNaviWrapper.modelManager.isModelReady()) {
            HWLog.i(tag, "Model is not ready");
            return false;
        }
        String modelPath = ifxPedestrianNaviWrapper.modelManager.getModelPath();
        boolean loadSuccess = ifxPedestrianNaviWrapper.modelManager.loadModelFromPath(modelPath);

        // The executor exists only after a successful load, so check sees null until then.
        if (loadSuccess) {
            ifxPedestrianNaviWrapper.modelExecuter = new PedestrianNaviCheck8ModelExecuter(ifxPedestrianNaviWrapper.modelManager);
        }
        return loadSuccess;
    }

    /**
     * 释放模型资源
     */
    public void destroy() {
        // Cleared first so sensor events arriving during teardown are dropped by postPredict;
        // queued predictions are then removed from the handler.
        initSuccess = false;
        handler.removeCallbacksAndMessages(null);
        listener = null;
        // A later getInstance builds a new instance, so this one's sensor listeners go now.
        pause();
        handlerThread.quitSafely();

        // 释放执行器
        synchronized (ifxPedestrianNaviWrapper) {
            if (ifxPedestrianNaviWrapper.modelExecuter != null) {
                ifxPedestrianNaviWrapper.modelExecuter.releaseExecuter();
                ifxPedestrianNaviWrapper.modelExecuter = null;
            }
        }
        // 释放ModelManager
        if (ifxPedestrianNaviWrapper.modelManager != null) {
            ifxPedestrianNaviWrapper.modelManager.releaseModel();
            ifxPedestrianNaviWrapper.modelManager.release();
            ifxPedestrianNaviWrapper.modelManager = null;
        }
        ifxPedestrianNaviWrapper.config = null;
        ifxPedestrianNaviWrapper.downloadListener = null;
        // Clears the singleton only if it still points here, so destroying an older instance
        // leaves a newer one in place.
        synchronized (CompassUtil.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    private void onSensorEvent(SensorEvent event) {
        check(event);
    }

    /**
     * Runs on the handler thread for each gyroscope event. Example: the first inference happens at
     * the 15th sample, then at the 20th, 25th and so on; after a vibration times restarts at 0, so
     * the next run waits for 15 more samples, though the windows still hold the older readings.
     */
    private void check(SensorEvent event) {
        if (!initSuccess) {
            return;
        }

        // values[0..2] are the three gyroscope axes; each window keeps only the latest 15.
        xData.offer(event.values[0]);
        yData.offer(event.values[1]);
        zData.offer(event.values[2]);

        times++;
        if (times < DATA_SIZE) {
            return;
        }
        if (times % 5 != 0) {
            return;
        }
        if (!loaded) {
            return;
        }

        // Builds a 45-value input laid out axis by axis: 15 x values, then 15 y, then 15 z.
        floatList.clear();
        floatList.addAll(xData);
        floatList.addAll(yData);
        floatList.addAll(zData);
        float[] inputData = new float[floatList.size()];
        for (int index = 0; index < floatList.size(); index++) {
            inputData[index] = floatList.get(index);
        }

        float[] result;
        // Reads the executor under the wrapper lock so destroy cannot release it mid-call; a null
        // executor or null result skips this sample.
        synchronized (ifxPedestrianNaviWrapper) {
            result = ifxPedestrianNaviWrapper.modelExecuter == null ? null : ifxPedestrianNaviWrapper.modelExecuter.inference(inputData, DATA_SIZE, 1, 3);
        }
        if (result == null) {
            return;
        }

        int idx = 0;
        // Argmax over the scores, starting from a very low float so any ordinary first score
        // replaces it; ties keep the earlier index.
        float max = -2.1474836E9F;
        for (int i = 0; i < result.length; i++) {
            if (result[i] > max) {
                max = result[i];
                idx = i;
            }
        }

        // Vibrates for 100 ms only when class 1 wins with a score above 5 while checking is
        // enabled, and only if the phoneTimeLong difference since the last vibration exceeds 1000.
        if (idx == 1 && max > 5 && checkEnable) {
            if ((WsgSecInfo.phoneTimeLong(HWContextProvider.getContext()) - lastVibrateTime) > 1000) {
                times = 0;
                vibrator.vibrate(100);
                lastVibrateTime = WsgSecInfo.phoneTimeLong(HWContextProvider.getContext());
            }
        }


    }

    /**
     * Combines the three stored accuracies, counting the state as strong only when all are HIGH.
     * Example: the gyroscope drops to MEDIUM, weak becomes true and onChanged(true) fires; when it
     * returns to HIGH with the others, onChanged(false) and a 500 ms vibration follow only if
     * checking is enabled, though weak is reset either way.
     */
    private void checkWeak() {
        boolean allAccurate = rotationAcc == SensorManager.SENSOR_STATUS_ACCURACY_HIGH
                && gyroscopeAcc == SensorManager.SENSOR_STATUS_ACCURACY_HIGH
                && magneticAcc == SensorManager.SENSOR_STATUS_ACCURACY_HIGH;

        if (weak && allAccurate) {
            weak = false;
            // 精度恢复
            if (listener != null) {
                if(checkEnable){
                    listener.onChanged(false);
                    vibrator.vibrate(500);
                }

            }
        } else if (!weak && !allAccurate) {
            // 精度变弱
            weak = true;
            if (listener != null) {
                listener.onChanged(true);
            }
        }
    }

    /**
     * Hands the event to the handler thread so model work stays off the sensor callback; nothing
     * is posted when init failed or after destroy.
     */
    private void postPredict(Sensor sensor, SensorEvent event) {
        if (!initSuccess) {
            return;
        }
        handler.post(() -> onSensorEvent(event));
    }



    /**
     * Unregisters all three listeners; resume registers them again.
     */
    public void pause() {
        sensorManager.unregisterListener(rotationListener);
        sensorManager.unregisterListener(magneticListener);
        sensorManager.unregisterListener(gyroscopeListener);
    }

    /**
     * Registers all three sensors at UI rate; accuracy tracking and prediction only happen while
     * they are registered.
     */
    public void resume() {
        DeviceHookUtils.registerListener(sensorManager, rotationListener, rotationSensor, SensorManager.SENSOR_DELAY_UI);
        DeviceHookUtils.registerListener(sensorManager, magneticListener, magneticSensor, SensorManager.SENSOR_DELAY_UI);
        DeviceHookUtils.registerListener(sensorManager, gyroscopeListener, gyroscopeSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Takes effect on the next gyroscope event and the next accuracy change.
     */
    public void setCheckEnable(boolean enable){
        checkEnable = enable;
    }

    /**
     * Replaces any previous listener; destroy sets it back to null, which stops all notices.
     */
    public void setListener(@NonNull OnCompassAccuracyChangedListener listener) {
        this.listener = listener;
    }

}

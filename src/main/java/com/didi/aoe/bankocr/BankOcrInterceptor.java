/*
 * Finds a bank card in a camera frame and reads its number and, optionally, its expiry date, using
 * two interpreters loaded by init. process converts the NV21 frame to ARGB, runs the detect model
 * to get labelled boxes and keeps the most confident box per label. It then feeds the number and
 * date boxes to the recognize model, whose per-step class scores collapse into a digit string.
 * BankcardOcrExperiments decides whether the date is read and whether an encrypted, zipped copy of
 * the frame is saved. detect stores the frame size in fields that recognizeDigits reads later, so
 * the two must run in that order on one frame.
 */
package com.didi.aoe.bankocr;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.aoe.AoeInterface;
import com.didi.aoe.bankocr.model.CardInfo;
import com.didi.aoe.bankocr.model.RecongnitionInfo;
import com.didi.aoe.bankocr.model.pojo.DetectInfo;
import com.didi.aoe.core.AoeException;
import com.didi.aoe.core.AoeRemoteException;
import com.didi.aoe.core.Interceptor;
import com.didi.aoe.extensions.support.image.AoeSupport;
import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.PerformanceData;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.model.VisionImage;
import com.didi.aoe.runtime.ifx.Interpreter;
import com.didi.aoe.service.IAoeCallback;
import com.didi.aoe.stat.TimeStat;
import com.didi.aoe.utils.FileUtil;
import com.didi.aoe.utils.ZipUtil;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

@ServiceProvider(alias = "tag_bank_ocr")
public class BankOcrInterceptor implements Interceptor{

  private final Logger logger = LoggerFactory.getLogger("BankOcrInterceptor");

  // bank card detect time

  private final TimeStat detectStat = new TimeStat("BankOcr_detect");
  // bank card ocr recognize time
  private final TimeStat recognizeStat = new TimeStat("BankOcr_recognize");
  /**
   * Sorts by descending confidence so first() is the best box. Because TreeSet treats compare()==0
   * as a duplicate, a box with exactly the same conf as one already in the set is dropped.
   */
  private Comparator<DetectInfo> confidenceComparator = new Comparator<DetectInfo>() {
    public int compare(DetectInfo arg0, DetectInfo arg1) {
      return compareDetect(arg0, arg1);
    }

    private int compareDetect(DetectInfo d0, DetectInfo d1) {
      return Float.compare(d1.getConf(), d0.getConf());
    }

  };
  private Interpreter detectInterpreter;
  private Interpreter recognizeInterpreter;
  /**
   * Mean and scale handed to every setInput call; 0.007843 is about 1/127.5.
   */
  private static float[] normMean = {127.5f, 127.5f, 127.5f};
  private static float[] normScale = {0.007843f, 0.007843f, 0.007843f};
  /**
   * Size of the last frame given to detect; recognizeDigits clamps its crop to these, so they must
   * describe the frame being cropped.
   */
  private int imageWidth = 0;
  private int imageHeight = 0;

  private Context context;
  private final BankcardOcrExperiments experiments = new BankcardOcrExperiments();

  public BankOcrInterceptor() {}

  /**
   * 初始化
   */
  @Override
  public final boolean init(Context context, List modelOptions) {
    // Kept for saveEncryptedImage, which needs it to find the cache directory.
    this.context = context;
    // Exactly two options are expected: index 0 is the detect model and index 1 the recognize
    // model. A null list or any other count logs the error and returns false without touching the
    // interpreters.
    if (null != modelOptions && modelOptions.size() == 2) {
      // detect 模型
      ModelOption modelOption = (ModelOption) modelOptions.get(0);

      boolean initSuccess = false;
      // An "updated" model is loaded from the files dir under modelDir_version, e.g. "bankcard_3".
      // Any other source loads modelDir from the APK assets.
      if ("updated".equals(modelOption.getSource())) {
        final String dir = FileUtil.getFilesDirPath(context,
            modelOption.getModelDir() + "_" + modelOption.getVersion());
        detectInterpreter =
            new Interpreter(dir, modelOption.getModelName(), 0, null);
        initSuccess = detectInterpreter.isInitialized();
        if (!initSuccess) {
          // 如果初始化第一个模型失败，则删除该模型目录下的文件
          FileUtil.deleteFilesWithPrefix(context, modelOption.getModelDir());
        }
      } else {
        detectInterpreter =
            new Interpreter(context.getAssets(), modelOption.getModelDir(),
                modelOption.getModelName(), 0, null);
        initSuccess = detectInterpreter.isInitialized();
      }
      // The recognize model is tried only when detect loaded. The returned flag is from the last
      // model attempted, so true means both are ready.
      if (initSuccess) {
        // recognize 模型
        modelOption = (ModelOption) modelOptions.get(1);

        if ("updated".equals(modelOption.getSource())) {
          final String dir = FileUtil.getFilesDirPath(context,
              modelOption.getModelDir() + "_" + modelOption.getVersion());
          recognizeInterpreter =
              new Interpreter(dir, modelOption.getModelName(), 0, null);
          initSuccess = recognizeInterpreter.isInitialized();
        } else {
          recognizeInterpreter =
              new Interpreter(context.getAssets(), modelOption.getModelDir(),
                  modelOption.getModelName(), 0, null);
          initSuccess = recognizeInterpreter.isInitialized();
        }
      }
      return initSuccess;
    } else {
      logger.error("init option size error : "+modelOptions);
      return false;
    }

  }

  @Override
  public final ProcessResult<CardInfo> process(Object o, IAoeCallback callback)
      throws AoeRemoteException {
    // The casts expect a VisionImage here and a CardInfo in prepareInput; any other type throws
    // ClassCastException.
    return runCardRecognition((VisionImage) o, callback);
  }

  @Override
  public final Object prepareInput(Object o) throws AoeException {
    // prepareCardInfo and postprocessImage return their argument unchanged.
    return prepareCardInfo((CardInfo)o);
  }

  @Override
  public final Object postprocess(Object o) throws AoeException {
    return postprocessImage((VisionImage) o);
  }

  /**
   * 运行
   */
  private ProcessResult<CardInfo> runCardRecognition(VisionImage visionImage,
      IAoeCallback callback) throws AoeRemoteException {
    logger.debug("[1] run:"+visionImage);

    // The result and its CardInfo are returned even when the image is null or nothing is detected;
    // the status then keeps CardInfo's default.
    final ProcessResult<CardInfo> processResult = new ProcessResult<>();
    final CardInfo cardInfo = new CardInfo();
    processResult.setData(cardInfo);

    PerformanceData performance = new PerformanceData();
    // Timing slots: 1 is detect, 2 is card-number recognition and 3 is expiry recognition. Slot 0
    // is not written in this class.
    final long[] diff = new long[4];
    performance.setTimeCosts(diff);
    processResult.setPerformanceData(performance);

    if (null != visionImage) {
      // 确认卡号区域
      logger.debug("[2] processDetect");

      detectStat.start();
      // The NV21 frame is converted once; both models work on this ARGB copy, while any saved
      // image uses the original NV21 data.
      VisionImage argbImage = new VisionImage(
          AoeSupport.convertNV21ToARGB8888(visionImage.getData(), visionImage.getWidth(),
              visionImage.getHeight()), visionImage.getWidth(), visionImage.getHeight(),
          visionImage.getRotate());

      float[] result = detect(argbImage);
      diff[1] = detectStat.stop();

      // A null result (no detections) or a length that is not a multiple of six skips all parsing.
      if (isValidDetection(result)) {
        // 按置信度从高到低排序: 卡面, 银行卡编号, 失效日期
        SortedSet<DetectInfo> frameList = new TreeSet<>(confidenceComparator);
        SortedSet<DetectInfo> cardNumList = new TreeSet<>(confidenceComparator);
        SortedSet<DetectInfo> expireDateList = new TreeSet<>(confidenceComparator);


        // Each detection is six floats: label, confidence, xmin, ymin, xmax, ymax, with
        // coordinates already in pixels. For example, [2, 0.93, 40.7, 300.2, 600.9, 360.5] becomes
        // a card-number box from 40,300 to 600,360, because the casts truncate.
        for (int i = 0; i < result.length; i += 6) {
          DetectInfo detectInfo = new DetectInfo();
          detectInfo.setLabel((int) result[i + 0]);
          detectInfo.setConf(result[i + 1]);
          detectInfo.setXmin((int) result[i + 2]);
          detectInfo.setYmin((int) result[i + 3]);
          detectInfo.setXmax((int) result[i + 4]);
          detectInfo.setYmax((int) result[i + 5]);

          // 标签: 1 卡面, 2 卡号区域, 3 失效日期
          if (detectInfo.getLabel() == 1) {
            frameList.add(detectInfo);
          } else if (detectInfo.getLabel() == 2) {
            cardNumList.add(detectInfo);
          } else if (detectInfo.getLabel() == 3) {
            expireDateList.add(detectInfo);
          }
        }
        logger.debug("[3] cardNumList:"+ Arrays.toString(cardNumList.toArray()));

        if (!frameList.isEmpty()) {
          // 框
          cardInfo.setFrameInfo(frameList.first());
          // 标记成功
          cardInfo.setStatus(1);
        }

        final RecongnitionInfo recongnitionInfo = new RecongnitionInfo();
        // Status is overwritten, not combined, so the last stage reached wins. For example: frame
        // found (1), number box (2), number read (8), then a date box with an empty read leaves 4.
        if (!cardNumList.isEmpty()) {
          recognizeCardNumber(argbImage, cardInfo, diff, cardNumList.first(),recongnitionInfo);
        }

        // The date is read only when the host's experiment params switch it on and a date box was
        // found.
        if (experiments.isDateExpireEnabled() && !expireDateList.isEmpty()) {
          recognizeExpireDate(argbImage, cardInfo, diff, expireDateList.first(),recongnitionInfo);
        }

        cardInfo.setRecongnitionInfo(recongnitionInfo);

        logger.debug("[5] "+ recongnitionInfo);


      }

      // Upload is judged on the final status, so the threshold is compared with the last stage
      // reached.
      if (experiments.needUploadImage(cardInfo.getStatus())) {
        Uri uri = saveEncryptedImage(context, visionImage);
        logger.debug("encryptImageToFile : " + uri);
        if (uri != null) {
          // Only the path part of the file Uri is kept on the CardInfo.
          cardInfo.setImagePath(uri.getPath());
        }
      }

    }

    return processResult;
  }

  private void recognizeCardNumber(VisionImage visionImage, CardInfo cardInfo, long[] diff, @NonNull DetectInfo detectInfo, RecongnitionInfo recongnitionInfo) {

    // The box is widened in place, so the set's element itself changes; the widened box is both
    // reported and cropped.
    detectInfo = expandBox(detectInfo, 1.02f,  visionImage.getWidth(), visionImage.getHeight());
    cardInfo.setCardNumberInfo(detectInfo);
    cardInfo.setStatus(2);
    // 卡号
    logger.debug("[4] processRecognize");

    recognizeStat.start();
    String cardNumber = recognizeDigits(visionImage, detectInfo);
    diff[2] = recognizeStat.stop();
    recongnitionInfo.setCardNumber(cardNumber);

    if (!TextUtils.isEmpty(cardNumber)){
      cardInfo.setStatus(8);
    }

  }

  private void recognizeExpireDate(VisionImage visionImage, CardInfo cardInfo,
      long[] diff, DetectInfo detectInfo, RecongnitionInfo recongnitionInfo) {
    // Unlike the number box, the date box is used as detected, without widening.
    cardInfo.setExpireDateInfo(detectInfo);
    cardInfo.setStatus(4);

    recognizeStat.start();
    String expireDate = recognizeDigits(visionImage, detectInfo);
    diff[3] = recognizeStat.stop();

    recongnitionInfo.setExpireDate(expireDate);
    if (!TextUtils.isEmpty(expireDate)){
      cardInfo.setStatus(16);
    }
  }


  // 左右各扩展约 2% 宽度, ratio 参数未使用
  private DetectInfo expandBox(DetectInfo detectInfo, float ratio, int w , int h) {
    if(detectInfo != null) {
      // Pads each side by about 2% of the box width, rounded. A box 500 wide gains int(0.5 +
      // 9.99999) = 10 pixels on the left and on the right before being clipped to 0..w and 0..h.
      int w2 = (int) (0.5f + (detectInfo.getXmax() - detectInfo.getXmin()) * 0.01999998f);
      // A box with xmax below xmin would give a negative pad, which is reset to zero.
      if (w2 < 0) w2 = 0;
      detectInfo.setXmin(detectInfo.getXmin() - w2);
      detectInfo.setXmax(detectInfo.getXmax() + w2);

      detectInfo.setXmin(Math.max(0, detectInfo.getXmin()));
      detectInfo.setYmin(Math.max(0, detectInfo.getYmin()));

      detectInfo.setXmax(Math.min(w, detectInfo.getXmax()));
      detectInfo.setYmax(Math.min(h , detectInfo.getYmax()));
      return detectInfo;
    }

    return null;

  }


  /**
   * 加密保存图片到本地
   */
  private Uri saveEncryptedImage(Context context, VisionImage visionImage) {
    // Files go under the cache dir and are named by the current time in milliseconds, first as
    // .aoe and then as .zip.
    String dir = FileUtil.getCacheDirPath(context, "bank_ocr_china_images");
    final File parentDir = new File(dir);
    String imageFilePath = dir + File.separator + System.currentTimeMillis() + ".aoe";
    try {
      if (!parentDir.exists()) {
        parentDir.mkdirs();
      }
      // 17: NV21
      YuvImage yuvImage = new YuvImage(visionImage.getData(), 17,
          visionImage.getWidth(), visionImage.getHeight(), null);
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();

      // The whole frame is compressed to a quality-100 JPEG in memory, then encrypted into the
      // .aoe file.
      yuvImage.compressToJpeg(new Rect(0, 0, visionImage.getWidth(), visionImage.getHeight()), 100,
          outStream);
      AoeInterface.encryptToFile(outStream.toByteArray(), outStream.size(), imageFilePath);

      outStream.close();
      File encryptedImageFile = new File(imageFilePath);
      // Only the zip remains, because the encrypted file is deleted after zipping. Null is
      // returned if encryption produced no file or any step throws.
      if (encryptedImageFile.exists()) {
        // 压缩成 zip
        String zipFilePath = dir + File.separator + System.currentTimeMillis() + ".zip";
        File zipFile = new File(zipFilePath);
        ZipUtil.zip(zipFile, encryptedImageFile);
        // 删除源文件
        encryptedImageFile.delete();
        return Uri.fromFile(zipFile);
      } else {
        return null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private CardInfo prepareCardInfo(CardInfo cardInfo) throws AoeException {
    return cardInfo;
  }

  private VisionImage postprocessImage(VisionImage visionImage) throws AoeException {
    return visionImage;
  }

  /**
   * detect
   * @param visionImage 输入图像
   * @return 银行卡检测结果
   */
  private float[] detect(VisionImage visionImage) {
    // Recorded for recognizeDigits, which clamps its crop to the frame these describe.
    imageWidth = visionImage.getWidth();
    imageHeight = visionImage.getHeight();
    // 输入
    detectInterpreter.setInput(visionImage.getData(),
        imageWidth, imageHeight, 320, 320, normMean, normScale, 0);
    // 输出
    ByteBuffer buffer = ByteBuffer.allocate(1024);
    detectInterpreter.run(null, buffer);
    // The reads below decode floats in the platform's native byte order.
    buffer.order(ByteOrder.nativeOrder());
    // 从 0 位置开始输出
    buffer.flip();

    int[] dims = detectInterpreter.getOutputTensor(0).shape();

    float[] detectResult = null;
    // dims[1] is the detection count; zero gives null, which isValidDetection rejects. Box corners
    // are read as fractions of the frame and scaled to pixels, e.g. 0.25 on a 1280-wide frame
    // gives x = 320.
    if (dims[1] > 0) {
      detectResult = new float[dims[1] * 6];
      for (int i = 0; i < dims[1]; i++) {
        detectResult[i * 6 + 0] = buffer.getFloat();
        detectResult[i * 6 + 1] = buffer.getFloat();
        detectResult[i * 6 + 2] = buffer.getFloat() * visionImage.getWidth();
        detectResult[i * 6 + 3] = buffer.getFloat() * visionImage.getHeight();
        detectResult[i * 6 + 4] = buffer.getFloat() * visionImage.getWidth();
        detectResult[i * 6 + 5] = buffer.getFloat() * visionImage.getHeight();
      }
    }

    return detectResult;
  }

  private boolean isValidDetection(float[] detectResult) {
    return detectResult != null && detectResult.length > 0 && detectResult.length % 6 == 0;
  }

  private String recognizeDigits(VisionImage visionImage, DetectInfo detectInfo) {
    // 图片裁剪参数, 起点取偶数
    int cXmin = (detectInfo.getXmin() + 1) / 2 * 2;
    int cYmin = (detectInfo.getYmin() + 1 )/ 2 * 2;
    // Width and height come from the unrounded box, so the crop may start one pixel to the right
    // of or below the box.
    int cWidth = detectInfo.getXmax() - detectInfo.getXmin();
    int cHeight = detectInfo.getYmax() - detectInfo.getYmin();

    // 输入
    if (cXmin < 0) cXmin = 0;
    if (cYmin < 0) cYmin = 0;
    // Clamping happens before the crop, so the crop and the model use the same size.
    if (cXmin + cWidth > imageWidth) cWidth = imageWidth - cXmin;
    if (cYmin + cHeight > imageHeight) cHeight = imageHeight - cYmin;

    // Height is made even, e.g. 33 becomes 32; width is left as computed.
    if (cHeight%2 == 1) cHeight = cHeight - 1;

    // 裁剪卡号,卡面区域
    byte[] cardNumData = AoeSupport.cropABGR(visionImage.getData(),
        visionImage.getWidth(), visionImage.getHeight(), cXmin, cYmin,
        cWidth, cHeight);

    recognizeInterpreter.setInput(cardNumData,
        cWidth, cHeight, 256, 32, normMean, normScale, 0);
    // 输出
    ByteBuffer buffer = ByteBuffer.allocate(2048);
    recognizeInterpreter.run(null, buffer);
    buffer.order(ByteOrder.nativeOrder());
    // 从 0 位置开始输出
    buffer.flip();

    int[] dims = recognizeInterpreter.getOutputTensor(0).shape();
    // Holds up to 32 step labels; only the first dims[2] are decoded below.
    int[] numDigits = new int[32];
    int cnt = 0;
    float prob_first = buffer.getFloat(0);
    float prob_max = prob_first;
    int max_id = 0;
    // 每 dims[0] 个概率为一组, 取每组最大值的下标
    for (int i = 0; i < dims[0] * dims[1] * dims[2]; i++) {
      float prob = buffer.getFloat();
      if (i % dims[0] == 0) {
        prob_max = prob;
      }
      if (prob > prob_max) {
        prob_max = prob;
        max_id = i % dims[0];
      }
      if ((i + 1) % dims[0] == 0) {
        numDigits[cnt] = max_id;
        cnt++;
        max_id = 0;
      }
    }
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < dims[2]; i++)
      if (numDigits[i] != 0 && !(i > 0 && numDigits[i - 1] == numDigits[i])) {
        result.append("0123456789/".charAt(numDigits[i] - 1));
      }
    return result.toString();
  }


  @Override
  public final void release() throws AoeRemoteException {
    // Closed interpreters are set to null, so a second release skips them; init must run again
    // before the next process.
    if (detectInterpreter != null) {
      detectInterpreter.close();
      detectInterpreter = null;
    }
    if (recognizeInterpreter != null) {
      recognizeInterpreter.close();
      recognizeInterpreter = null;
    }
  }

  @Override
  public final Map<String, String> getExperimentParams() throws AoeException {
    // Reads the current toggles into string parameters. The checks made during process read only
    // what setExperimentParams delivers.
    return experiments.getUploadConfig();
  }

  @Override
  public final void setExperimentParams(Map params) {
    this.experiments.setParams(params);

  }

}

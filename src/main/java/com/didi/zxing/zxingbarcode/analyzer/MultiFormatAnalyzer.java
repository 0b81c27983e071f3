package com.didi.zxing.zxingbarcode.analyzer;

import android.graphics.ImageFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;

import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.barcodescanner.SourceData;
import com.didi.zxing.zxingbarcode.util.ImageUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes camera frames (YUV_420_888) with zxing core: the formats the scanner view names (all
 * when it names none), and several QR codes in one frame when multi-code scanning is on.
 */
public class MultiFormatAnalyzer extends Analyzer {

    public final MultiFormatReader reader = new MultiFormatReader();
    public final QRCodeMultiReader multiReader = new QRCodeMultiReader();
    public final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    public final boolean multiple;

    public MultiFormatAnalyzer(@Nullable Collection<BarcodeFormat> decodeFormats, boolean multiple,
                               OnAnalyzeListener listener) {
        super(listener);
        this.multiple = multiple;
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Nullable
    @Override
    protected BarcodeResult[] decode(@NonNull ImageProxy image) throws Exception {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        ImageUtils.yuv_420_888toNv21(image, nv21);
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        SourceData sourceData = new SourceData(nv21, width, height, ImageFormat.NV21);
        try {
            if (multiple) {
                Result[] found = multiReader.decodeMultiple(bitmap, hints);
                BarcodeResult[] results = new BarcodeResult[found.length];
                for (int i = 0; i < found.length; i++) {
                    results[i] = new BarcodeResult(found[i], sourceData);
                }
                return results;
            }
            Result result = reader.decodeWithState(bitmap);
            return new BarcodeResult[]{new BarcodeResult(result, sourceData)};
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}

/*
 * Hosts the camera preview plus an optional viewfinder and status text, inflated from a
 * configurable layout. It also holds scan settings that other code reads back: callback, decode
 * formats, multi-code mode and a result filter. In multi-code mode, showMultiResultPoint freezes
 * the viewfinder on the frame's bitmap, marks each code's center and forwards a tapped code to the
 * callback. clearPoints and pauseSelf remove those marks. Pause and resume also stop and start
 * statistics tracking.
 */
package com.didi.zxing.zxingbarcode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import com.didi.dqr.statistics.DqrStatisticsWrapper;
import com.didi.zxing.R;
import com.didi.zxing.barcodescanner.BarcodeCallback;
import com.didi.zxing.barcodescanner.BarcodeResult;
import com.didi.zxing.zxingbarcode.util.PointUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Collection;

public class DecoratedBarcodeView extends FrameLayout {
  /**
   * Receives the chosen result when a marker is tapped in showMultiResultPoint.
   */
  public BarcodeCallback callback;
  public TextView statusView;
  public ViewfinderView viewfinderView;
  public PreviewView previewView;
  public Collection<BarcodeFormat> decodeFormats;
  public boolean supportMultipleQRCodesScan = false;
  /**
   * Optional; when null, filter returns its input unchanged.
   */
  public FilterMultipleQRCode filterMultipleQRCode;

  public interface FilterMultipleQRCode {
    BarcodeResult[] apply(BarcodeResult[] barcodeResults);

    void end(BarcodeResult[] barcodeResults);
  }

  public DecoratedBarcodeView(Context context) {
    super(context);
    initViews(null);
  }

  public DecoratedBarcodeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(attrs);
  }

  public DecoratedBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(attrs);
  }

  /**
   * The layout comes from the zxing_scanner_layout attribute or a default. It must contain a
   * PreviewView with id zxing_barcode_surface or construction throws; the viewfinder and status
   * views are looked up without a check.
   */
  public final void initViews(AttributeSet attrs) {
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.zxing_view);
    int layoutResId = typedArray.getResourceId(R.styleable.zxing_view_zxing_scanner_layout, R.layout.zxing_next_default_scanner);
    typedArray.recycle();
    inflate(getContext(), layoutResId, this);
    previewView = findViewById(R.id.zxing_barcode_surface);
    if (previewView == null) {
      throw new IllegalArgumentException(
        "There is no a BarcodeView on provided layout " +
          "with the id \"zxing_barcode_surface\".");
    }
    viewfinderView = findViewById(R.id.zxing_viewfinder_view);
    statusView = findViewById(R.id.zxing_status_view);
  }

  public ViewGroup getPuredView() {
    return previewView;
  }

  public PreviewView getPreviewView() {
    return previewView;
  }

  public TextView getStatusView() {
    return statusView;
  }

  public ViewfinderView getViewFinder() {
    return viewfinderView;
  }

  public void setStatusText(String text) {
    if (statusView != null) {
      statusView.setText(text);
    }
  }

  public void setCallback(BarcodeCallback callback) {
    this.callback = callback;
  }

  public void setDecodeFormats(Collection<BarcodeFormat> decodeFormats) {
    this.decodeFormats = decodeFormats;
  }

  public void setProductId(String productId) {

  }

  public void setFilterMultipleQRCodes(FilterMultipleQRCode filterMultipleQRCode) {
    this.filterMultipleQRCode = filterMultipleQRCode;
  }

  public void pauseSelf() {
    clearPoints();
    DqrStatisticsWrapper.getWrapper().stopTrack();
  }

  public void resumeSelf(boolean isMultipleQrCodeScan) {
    // Tracking mode is 2 for multi-code scanning and 1 otherwise.
    DqrStatisticsWrapper.getWrapper().startTrack(isMultipleQrCodeScan ? 2 : 1);
  }

  public void setResultPointColor(String color) {
    // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
    viewfinderView.setPointColor(Color.parseColor(color));
  }

  public void setSupportMultipleQRCodesScan(boolean supportMultipleQRCodesScan) {
    this.supportMultipleQRCodesScan = supportMultipleQRCodesScan;
  }

  public boolean getSupportMultipleQRCodesScan() {
    return supportMultipleQRCodesScan;
  }

  public BarcodeResult[] filter(BarcodeResult[] results) {
    if (filterMultipleQRCode == null) {
      return results;
    }
    return filterMultipleQRCode.apply(results);
  }

  public Collection<BarcodeFormat> getDecodeFormats() {
    return decodeFormats;
  }

  public BarcodeCallback getCallback() {
    return callback;
  }

  public FilterMultipleQRCode getFilterMultipleQRCode() {
    return filterMultipleQRCode;
  }

  public void clearPoints() {
    // Posted to the viewfinder's message queue so callers off the UI thread can clear markers; it
    // also drops the frozen background set by showMultiResultPoint.
    viewfinderView.post(new Runnable() {
      @Override
      public void run() {
        viewfinderView.setBackgroundDrawable(null);
        viewfinderView.clearPoints();
      }
    });
  }

  public void showMultiResultPoint(final BarcodeResult[] rawResults) {
    ArrayList<Point> completePoints = new ArrayList<>(rawResults.length);
    final ArrayList<BarcodeResult> markedResults = new ArrayList<>(rawResults.length);
    for (BarcodeResult rawResult : rawResults) {
      // Codes with no result points get no marker and are left out of markedResults, keeping its
      // indices aligned with completePoints.
      ResultPoint[] points = rawResult.getResult().getResultPoints();
      if (points.length > 0) {
        double totalX = 0, totalY = 0;
        for (ResultPoint p : points) {
          totalX += p.getX();
          totalY += p.getY();
        }
        totalX /= points.length;
        totalY /= points.length;
        // The marker sits at the mean of the result points, mapped from bitmap to preview
        // coordinates in fill mode; points (100,100) and (300,100) give center (200,100) before
        // mapping.
        Point afterPoint = PointUtils.transform((int) totalX, (int) totalY,
            rawResult.getBitmapWidth(), rawResult.getBitmapHeight(),
            previewView.getWidth(), previewView.getHeight());
        completePoints.add(afterPoint);
        markedResults.add(rawResult);
      }
    }
    // The background is frozen and markers are drawn only when at least one code had points.
    if (!completePoints.isEmpty()) {
      viewfinderView.setBackground(new BitmapDrawable(getResources(), rawResults[0].getBitmap()));
      viewfinderView.showResultPoints(completePoints);
    }
    // The listener is replaced on every call, and taps whose position has no matching result are
    // ignored.
    viewfinderView.setOnItemClickListener(new ViewfinderView.OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        // The picked code goes to the callback like a single result.
        if (callback != null && position >= 0 && position < markedResults.size()) {
          callback.onResult(markedResults.get(position));
        }
      }
    });
  }

  /**
   * Consumes the camera and focus key events.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true marks the event handled so the parent never sees it.
    if (keyCode == 27 || keyCode == 80) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  public void enableAnimate(boolean enable) {
    if (enable) {
      viewfinderView.setViewfinderStyle(0);
    } else {
      viewfinderView.setViewfinderStyle(1);
    }
  }
}

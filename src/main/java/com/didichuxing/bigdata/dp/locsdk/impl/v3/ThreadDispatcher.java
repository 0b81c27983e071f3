package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Shared dispatchers. The main dispatcher gets a handler at once and the work dispatcher when
 * start() runs the work thread. The others silently drop work until their handler is assigned.
 */
public class ThreadDispatcher {


  public static final IThreadDispatcher mainDispatcher = new MainThreadDispatcher();
  public static final IThreadDispatcher workDispatcher = new WorkThreadDispatcher();
  public static final IThreadDispatcher netDispatcher = new NetThreadDispatcher();
  public static final IThreadDispatcher flpDispatcher = new FLPReuestDIDINLPThreadDispatcher();
  public static final IThreadDispatcher extraWorkDispatcher;
  /** The statistics thread (GPS-weak stat); its thread starts on prepare(). */
  public static final StatThreadDispatcher statDispatcher;

  static {
    statDispatcher = new StatThreadDispatcher();
    extraWorkDispatcher = new ExtraWorkThreadDispatcher();
  }

  public static StatThreadDispatcher getStatDispatcher() {
    return statDispatcher;
  }

  private static final ThreadDispatcher INSTANCE = new ThreadDispatcher();
  private HandlerThread workThread;

  /** The SDK's work thread, which start() creates and hands to workDispatcher. */
  public static ThreadDispatcher getInstance() {
    return INSTANCE;
  }

  public synchronized void start() {
    if (workThread == null || !workThread.isAlive()) {
      workThread = new HandlerThread("DIDILocSdkWorkThread");
      workThread.start();
      ((AbsThreadDispatcher) workDispatcher).handler = new Handler(workThread.getLooper());
    }
  }

  public synchronized boolean isRunning() {
    return workThread != null && workThread.isAlive();
  }

  /** The work thread's handler; null before start(). */
  public Handler getHandler() {
    return ((AbsThreadDispatcher) workDispatcher).handler;
  }

  /** Runs r on the work thread; dropped before start(), like the other dispatchers. */
  public void post(Runnable r) {
    ((AbsThreadDispatcher) workDispatcher).post(r);
  }

  public void postDelayed(Runnable r, long delay) {
    ((AbsThreadDispatcher) workDispatcher).postDelayed(r, delay);
  }

  public void removeCallbacks(Runnable r) {
    ((AbsThreadDispatcher) workDispatcher).removeCallbacks(r);
  }

  /** Same as isRunning. */
  public boolean isAlive() {
    return isRunning();
  }

  /** The network thread's dispatcher, started if it is not running. */
  public static NetThreadDispatcher getNetThread() {
    return ((NetThreadDispatcher) netDispatcher).ensureStarted();
  }

  /** The work thread; same object as getInstance(). */
  public static ThreadDispatcher getWorkThread() {
    return INSTANCE;
  }

  public interface IThreadDispatcher {
  }

  public static abstract class AbsThreadDispatcher implements IThreadDispatcher {
    /**
     * This field is volatile so a handler set on one thread is visible to posting threads. Each
     * method reads it once into a local, so a concurrent reset cannot cause a null dereference
     * between the check and the call.
     */
    public volatile Handler handler = null;

    public final boolean isReady() {
      return handler != null;
    }

    public final void post(Runnable r) {
      Handler h = handler;
      if (h != null && r != null) {
        h.post(r);
      }
    }

    public final void postDelayed(Runnable r, long delay) {
      Handler h = handler;
      // A null runnable or a negative delay is ignored without any error.
      if (h != null && r != null && delay >= 0) {
        h.postDelayed(r, delay);
      }
    }

    public final void removeCallbacks(Runnable r) {
      Handler h = handler;
      if (h != null) {
        h.removeCallbacks(r);
      }
    }
  }

  public static class ExtraWorkThreadDispatcher extends AbsThreadDispatcher {

  }

  public static class StatThreadDispatcher extends AbsThreadDispatcher {
    private HandlerThread statThread;

    /** Starts the statistics thread if it is not running; posts before this are dropped. */
    public synchronized void prepare() {
      if (statThread == null || !statThread.isAlive()) {
        statThread = new HandlerThread("DIDILocSdkStatThread");
        statThread.start();
        handler = new Handler(statThread.getLooper());
      }
    }
  }

  public static class FLPReuestDIDINLPThreadDispatcher extends AbsThreadDispatcher {

  }

  /**
   * The SDK's network thread, started on first use (getNetThread), so network requests never
   * block the work thread.
   */
  public static class NetThreadDispatcher extends AbsThreadDispatcher {
    private HandlerThread netThread;

    synchronized NetThreadDispatcher ensureStarted() {
      if (netThread == null || !netThread.isAlive()) {
        netThread = new HandlerThread("DIDILocSdkNetThread");
        netThread.start();
        handler = new Handler(netThread.getLooper());
      }
      return this;
    }

    public synchronized boolean isAlive() {
      return netThread != null && netThread.isAlive();
    }

    /** Starts the network thread if it is not running. */
    public void start() {
      ensureStarted();
    }

    /** Posts r after delay ms under token, so removeCallbacksAndMessages(token) can drop it. */
    public final void postDelayed(Object token, Runnable r, long delay) {
      Handler h = handler;
      if (h != null && r != null && delay >= 0) {
        h.postAtTime(r, token, SystemClock.uptimeMillis() + delay);
      }
    }
  }

  public static class WorkThreadDispatcher extends AbsThreadDispatcher {

  }

  public static class MainThreadDispatcher extends AbsThreadDispatcher {
    /**
     * The main dispatcher is ready as soon as it is constructed.
     */
    public MainThreadDispatcher() {
      this.handler = new Handler(Looper.getMainLooper());
    }
  }
}

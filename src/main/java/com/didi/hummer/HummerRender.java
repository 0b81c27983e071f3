package com.didi.hummer;

import android.os.Handler;
import android.os.Looper;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.register.HummerRegister$$casper_hummerfusionadapter;
import com.didi.hummer.register.HummerRegister$$hummerx;
import com.didi.hummer.render.style.HummerLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Renders one page script into a container. The script is loaded (assets, file or url) and handed
 * to the context's script engine; this build has none, so a loaded page ends in onFailed with an
 * UnsupportedOperationException (a script that cannot be loaded fails with the load error).
 */
public class HummerRender {

    public interface HummerRenderCallback {
        void onSucceed(HummerContext hmContext, JSValue jsPage);

        void onFailed(Exception e);
    }

    private final HummerContext hummerContext;
    private final Map<String, Object> nativeData = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private HummerRenderCallback renderCallback;
    private NavPage jsPageInfo;

    public HummerRender(HummerLayout container) {
        this(container, Hummer.DEFAULT_NAMESPACE);
    }

    public HummerRender(HummerLayout container, String namespace) {
        hummerContext = new HummerContext(container, namespace);
        // the components of the modules in this build, callable from every page
        HummerRegister$$hummerx.init(hummerContext);
        HummerRegister$$casper_hummerfusionadapter.init(hummerContext);
    }

    public HummerContext getHummerContext() {
        return hummerContext;
    }

    public void setRenderCallback(HummerRenderCallback callback) {
        renderCallback = callback;
    }

    public NavPage getJsPageInfo() {
        return jsPageInfo;
    }

    public void setJsPageInfo(NavPage page) {
        jsPageInfo = page;
    }

    /** Data the page reads under key (e.g. "nativeData"). */
    public void setNativeDataToHummer(String key, Object data) {
        nativeData.put(key, data);
        hummerContext.updateEnv(key, data);
    }

    public void render(String script, String source) {
        if (script == null) {
            fail(new IllegalArgumentException("no script: " + source));
            return;
        }
        hummerContext.evaluateJavaScript(script, source);
        fail(new UnsupportedOperationException("no script engine to render " + source));
    }

    public void renderWithAssets(final String assetPath) {
        load(assetPath, () -> hummerContext.getAssets().open(assetPath));
    }

    public void renderWithFile(final String filePath) {
        load(filePath, () -> new FileInputStream(new File(filePath)));
    }

    public void renderWithUrl(final String url) {
        load(url, () -> {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            return c.getInputStream();
        });
    }

    private interface Source {
        InputStream open() throws Exception;
    }

    private void load(final String name, final Source source) {
        new Thread(() -> {
            String script = null;
            Exception error = null;
            try (InputStream in = source.open()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                script = out.toString("UTF-8");
            } catch (Exception e) {
                error = e;
            }
            final String s = script;
            final Exception err = error;
            main.post(() -> {
                if (hummerContext.isDestroyed()) return;
                if (err != null) fail(err);
                else render(s, name);
            });
        }, "hummer-load").start();
    }

    private void fail(Exception e) {
        if (renderCallback != null) renderCallback.onFailed(e);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public boolean onBack() {
        return false;
    }

    public void onDestroy() {
        hummerContext.onDestroy();
    }
}

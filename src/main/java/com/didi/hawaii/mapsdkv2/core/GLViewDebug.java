/*
 * Serializes the current GL views into a JSON tree for debugging. dump copies the root's view list
 * under its lock. Each view tagged with ExportClass gets its name and id, then
 * DumpProcess.dumpFields adds every ExportField-tagged field, and onDumpInfo supplies any extra
 * info. The finished array goes to the DumpFile. DumpProcess only wraps that DumpFile, so texture
 * bitmaps found in fields are written through the same file as the tree.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.didi.map.common.MapDumpUtil;
import com.didi.map.outer.DumpFile;
import com.didi.map.outer.model.LatLng;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GLViewDebug {

    /**
     * Retention must stay RUNTIME because dump looks this annotation up by reflection on each
     * view's class, and it would not be found otherwise.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ExportClass {
        String name();
    }

    /**
     * name() becomes the key inside the view's fields object; the field may be declared in any
     * superclass, and RUNTIME retention is what lets reflection see it.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ExportField {
        String name();
    }

    /**
     * IOException and JSONException propagate to the caller, while field access errors are
     * absorbed per view.
     */
    public static void dump(GLViewRootImpl impl, DumpFile dumpFile) throws IOException, JSONException {
        impl.mapContext.getAndroidContext();
        DumpProcess dumpProcess = new DumpProcess(dumpFile);
        dumpFile.dumpScreenShots(null);
        GLView[] views;
        // Copying under the glViews lock lets the slower reflective dump run without holding it.
        synchronized (impl.glViews) {
            views = new GLView[impl.glViews.size()];
            views = (GLView[]) impl.glViews.toArray(views);
        }
        JSONArray viewTree = new JSONArray();
        for (GLView view : views) {
            // An object is appended for every slot, even for null or unannotated views, which stay
            // empty, so the tree's indexes match the snapshot order.
            JSONObject viewJson = new JSONObject();
            if (view != null) {
                ExportClass exportClass = view.getClass().getAnnotation(ExportClass.class);
                if (exportClass != null) {
                    // Example: a class annotated with name "marker" whose mID is 7 appears as
                    // "marker@7", the same form used when another view refers to it from a field.
                    viewJson.put("name", exportClass.name() + "@" + view.mID);
                    try {
                        dumpProcess.dumpFields(view, viewJson);
                        JSONObject extraInfo = view.onDumpInfo();
                        if (extraInfo != null) {
                            viewJson.put("extra", extraInfo);
                        } else {
                            view.toString();
                        }
                    } catch (IllegalAccessException e) {
                        // an unreadable field leaves the rest of this view undumped
                    }
                }
            }
            viewTree.put(viewJson);
        }
        dumpProcess.dumpFile.cacheGLViewTree(viewTree);
    }

    public static class DumpProcess {
        public final DumpFile dumpFile;

        public DumpProcess(DumpFile dumpFile) throws IOException {
            this.dumpFile = dumpFile;
        }

        /**
         * Results go into a nested "fields" object; an IllegalAccessException on any field aborts
         * the call before anything is added to jsonObject.
         */
        public final void dumpFields(GLView view, JSONObject jsonObject) throws IOException, IllegalAccessException, JSONException {
            // collect @ExportField fields of the whole class hierarchy
            Class<?> cls = view.getClass();
            ArrayList arrayList = new ArrayList();
            // Walks from the runtime class up to Object, so annotated private fields of
            // superclasses are found too; subclass fields come first, so if two levels share an
            // export name the superclass value, put later, wins.
            do {
                for (Field field : cls.getDeclaredFields()) {
                    if (field.getAnnotation(ExportField.class) != null) {
                        arrayList.add(field);
                    }
                }
                cls = cls.getSuperclass();
            } while (cls != null);
            JSONObject fieldsJson = new JSONObject();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                Field field2 = (Field) it.next();
                // Needed because getDeclaredFields also returns private fields.
                field2.setAccessible(true);
                ExportField exportField = field2.getAnnotation(ExportField.class);
                if (exportField != null) {
                    Object obj2 = null;
                    // A referenced view is written as a name@id string rather than nested, falling
                    // back to toString when its class lacks ExportClass; a null reference leaves
                    // obj2 null, and org.json drops a key put with a null value.
                    if (GLView.class.isAssignableFrom(field2.getType())) {
                        GLView childView = (GLView) field2.get(view);
                        if (childView != null) {
                            ExportClass exportClass = childView.getClass().getAnnotation(ExportClass.class);
                            obj2 = (exportClass != null ? exportClass.name() : childView.toString()) + "@" + childView.mID;
                        }
                    } else if (Texture.class.isAssignableFrom(field2.getType())) {
                        Texture texture = (Texture) field2.get(view);
                        if (texture != null) {
                            // The key links this field to the bitmap saved by dumpBitmapBubble; it
                            // is still recorded when the texture has no bitmap, in which case
                            // nothing is saved.
                            String cacheKey = texture.getClass().getName() + "@" + texture.getBitmapKey();
                            Bitmap bitmap = texture.getBitmap();
                            if (bitmap != null) {
                                this.dumpFile.dumpBitmapBubble(cacheKey, bitmap);
                            }
                            obj2 = cacheKey;
                        }
                    } else {
                        Object obj = field2.get(view);
                        if (obj == null || !obj.getClass().isArray()) {
                            if (LatLng.class.isAssignableFrom(field2.getType())) {
                                obj2 = MapDumpUtil.toJson((LatLng) obj);
                            } else if (RectF.class.isAssignableFrom(field2.getType())) {
                                obj2 = MapDumpUtil.toJson((RectF) obj);
                            } else if (Camera.class.isAssignableFrom(field2.getType())) {
                                Camera camera = (Camera) obj;
                                if (camera != null) {
                                    JSONObject cameraJson = new JSONObject();
                                    cameraJson.put("center", MapDumpUtil.toJson(camera.getCenter()));
                                    cameraJson.put("skew", (double) camera.getSkew());
                                    cameraJson.put("scale", camera.getScale());
                                    cameraJson.put("scaleLevel", (double) camera.getScaleLevel());
                                    cameraJson.put("rotate", (double) camera.getRotate());
                                    obj2 = cameraJson;
                                }
                            } else {
                                // String.valueOf turns null into the text "null", so plain fields
                                // keep their key when unset, unlike view, texture and camera
                                // fields.
                                obj2 = String.valueOf(obj);
                            }
                        } else if (obj instanceof LatLng[]) {
                            LatLng[] latLngArr = (LatLng[]) obj;
                            // length holds the last index, so -1 means an empty array and gives
                            // "[]"; points print longitude first, e.g. lat 1, lng 2 and lat 3, lng
                            // 4 give "[2.0,1.0; 4.0,3.0]".
                            int length = latLngArr.length - 1;
                            obj2 = "[]";
                            if (length != -1) {
                                StringBuilder sb = new StringBuilder("[");
                                int i = 0;
                                while (true) {
                                    sb.append(latLngArr[i].longitude);
                                    sb.append(",");
                                    sb.append(latLngArr[i].latitude);
                                    if (i != length) {
                                        sb.append("; ");
                                        i++;
                                    } else {
                                        sb.append(']');
                                        obj2 = sb.toString();
                                        break;
                                    }
                                }
                            }
                        } else if (obj instanceof Object[]) {
                            obj2 = Arrays.toString((Object[]) obj);
                        } else if (obj instanceof int[]) {
                            // Each primitive array type needs its own Arrays.toString overload,
                            // hence the chain of instanceof checks.
                            obj2 = Arrays.toString((int[]) obj);
                        } else if (obj instanceof char[]) {
                            obj2 = Arrays.toString((char[]) obj);
                        } else if (obj instanceof short[]) {
                            obj2 = Arrays.toString((short[]) obj);
                        } else if (obj instanceof long[]) {
                            obj2 = Arrays.toString((long[]) obj);
                        } else if (obj instanceof float[]) {
                            obj2 = Arrays.toString((float[]) obj);
                        } else if (obj instanceof double[]) {
                            obj2 = Arrays.toString((double[]) obj);
                        } else if (obj instanceof boolean[]) {
                            obj2 = Arrays.toString((boolean[]) obj);
                        } else if (obj instanceof byte[]) {
                            obj2 = Arrays.toString((byte[]) obj);
                        } else {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(obj);
                            sb2.append(" must be an array!");
                            throw new IllegalArgumentException(sb2.toString());
                        }
                    }
                    fieldsJson.put(exportField.name(), obj2);
                }
            }
            jsonObject.put("fields", fieldsJson);
        }
    }
}

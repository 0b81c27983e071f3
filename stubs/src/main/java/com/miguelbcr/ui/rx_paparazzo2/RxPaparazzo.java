/*
 * Stand-in for RxPaparazzo 2 (the photo picker library, under the shortened member names that its caller
 * uses): no picker or camera opens here, so each selection completes with no photo.
 */
package com.miguelbcr.ui.rx_paparazzo2;

import android.app.Activity;

import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;
import com.miguelbcr.ui.rx_paparazzo2.entities.Response;

import io.reactivex.Observable;

import java.util.List;

public final class RxPaparazzo {
    private RxPaparazzo() {
    }

    /** One photo (the library's single). */
    public static <T extends Activity> SingleSelectionBuilder<T> a(T activity) {
        return new SingleSelectionBuilder<>();
    }

    /** Several photos (the library's multiple). */
    public static <T extends Activity> MultipleSelectionBuilder<T> b(T activity) {
        return new MultipleSelectionBuilder<>();
    }

    public static final class SingleSelectionBuilder<T> {
        /** From the gallery: no photo. */
        public Observable<Response<T, FileData>> c() {
            return Observable.empty();
        }

        /** From the camera: no photo. */
        public Observable<Response<T, FileData>> d() {
            return Observable.empty();
        }
    }

    public static final class MultipleSelectionBuilder<T> {
        /** From the gallery: no photos. */
        public Observable<Response<T, List<FileData>>> c() {
            return Observable.empty();
        }
    }
}

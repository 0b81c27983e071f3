/*
 * Keeps at most one dialog in currentDialog and confines all work on it to the main thread. Public
 * calls made from another thread post to a main-looper Handler. showDialog and hideDialog then
 * block the caller on a latch until the main thread has run the work, and return its result, while
 * the dismiss calls return at once. Showing a dialog whose type matches the one on screen updates
 * it in place; any other type replaces it through the subclass's createDialog.
 */
package com.zenvinia.onecar.base.dialog;

import android.os.Handler;
import android.os.Looper;

import com.zenvinia.onecar.base.IGroupView;

import java.util.concurrent.CountDownLatch;

public abstract class DialogHandler {

    protected IGroupView groupView;
    protected Handler mainHandler;

    protected IDialog currentDialog;

    public DialogHandler(IGroupView groupView) {
        this.groupView = groupView;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public final boolean showDialog(final DialogInfo info){
        if (info == null) return false;
        if (isMainThread()) {
            return doShowDialog(info);
        } else {
            final CountDownLatch latch = new CountDownLatch(1);
            // StrongReference carries the main thread's result back; it starts false, so a
            // throwing doShowDialog still yields false.
            final StrongReference<Boolean> result = new StrongReference<>(false);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        result.setValue(doShowDialog(info));
                    } finally {
                        // Counting down in finally releases the waiting thread even when
                        // doShowDialog throws.
                        latch.countDown();
                    }
                }
            });
            try {
                // The caller blocks until the main thread runs the post; a main thread that is
                // itself waiting on this caller would never get to it.
                latch.await();
                return result.getValue();
            } catch (InterruptedException e) {
                // On interrupt the flag is restored and false returned, though the posted show may
                // still run afterwards.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    private boolean doShowDialog(final DialogInfo info) {
        boolean showing = false;
        if (currentDialog != null && currentDialog.isShowing())
            showing = true;

        // Example: with type 3 on screen, info of type 3 updates it in place; info of type 5
        // dismisses type 3 and creates a new dialog.
        if (showing && info.getDialogType() == currentDialog.getType()) {
            currentDialog.updateInfo(info);
        } else {
            dismissCurrentDialog();
            IDialog dialog = createDialog(info);
            // A null dialog returns false, with any previous dialog already dismissed.
            if (dialog == null) {
                return false;
            }
            currentDialog = dialog;
            dialog.show();
        }
        return true;
    }

    public final void dismissCurrentDialog(){
        if (isMainThread()) {
            doDismissCurrent();
        } else {
            // Off the main thread this returns before the dismissal has happened.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    doDismissCurrent();
                }
            });
        }
    }

    /**
     * Returns true whenever a dialog is showing, even a non-cancelable one that stays open; false
     * only when nothing is showing or the wait is interrupted.
     */
    public final boolean hideDialog() {
        if (isMainThread()) {
            return doHideDialog();
        } else {
            final CountDownLatch latch = new CountDownLatch(1);
            final StrongReference<Boolean> result = new StrongReference<>(false);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        result.setValue(doHideDialog());
                    } finally {
                        latch.countDown();
                    }
                }
            });
            try {
                latch.await();
                return result.getValue();
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    private boolean doHideDialog() {
        boolean showing = (currentDialog != null && currentDialog.isShowing());
        if (!showing) {
            return false;
        }
        if (currentDialog.isCancelable()) {
            doDismissCurrent();
        }
        return true;
    }

    private void doDismissCurrent() {
        if (currentDialog != null && currentDialog.isShowing()) {
            // This already runs on the main thread, so dismissDialogById dismisses directly rather
            // than posting.
            dismissDialogById(currentDialog.getType());
        }
    }

    public final void dismissDialogById(final int dialogType) {
        if (isMainThread()) {
            doDismissById(dialogType);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    doDismissById(dialogType);
                }
            });
        }
    }

    private void doDismissById(int dialogType) {
        final IDialog dialog = currentDialog;
        boolean show = false;
        if (currentDialog != null && currentDialog.isShowing())
            show = true;

        // Only the current, showing dialog of the given type is dismissed; a mismatched type or a
        // hidden dialog is left alone.
        if (show && dialog.getType() == dialogType) {
            // currentDialog is cleared before dismiss, so listeners fired during dismissal see no
            // current dialog.
            currentDialog = null;
            dialog.dismiss();
        }
    }

    private boolean isMainThread() {
        // Threads without a looper get null from myLooper and count as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    protected abstract IDialog createDialog(DialogInfo info);
}

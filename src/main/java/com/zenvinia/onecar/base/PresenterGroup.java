package com.zenvinia.onecar.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenvinia.onecar.base.dialog.DialogHandler;
import com.zenvinia.onecar.base.dialog.DialogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.reflect.KProperty;

/**
 * Stands in for the missing onecar presenter group: the page-level presenter that holds the
 * component presenters of a page, passes the page's lifecycle on to them, routes their dialogs,
 * toasts, page switches and activity results, and shares named methods between them
 * (registerMethod, read back with Kotlin's "by presenterGroup" under the property's name).
 */
public abstract class PresenterGroup<V extends IGroupView> extends IPresenter<V> {
    /** Request codes of children: (index << 8) | (code & 0xff), index from IndexAllocator. */
    private static final int CODE_BITS = 8;
    private static final int MAX_CHILDREN = 0x7f;

    private final List<IPresenter> children = new ArrayList<>();
    private final IndexAllocator<IPresenter> codeAllocator = new IndexAllocator<>();
    private final Map<String, Object> methods = new HashMap<>();
    private final Map<String, String> methodOwners = new HashMap<>();

    protected final Bundle arguments;
    private IPageSwitcher pageSwitcher;
    private PermissionHelper permissionHelper;
    private DialogHandler dialogHandler;
    private boolean created;

    public PresenterGroup(Context context, Bundle arguments) {
        super(context);
        this.arguments = arguments;
    }

    // ---- set up by the page fragment ----

    public void setPageSwitcher(IPageSwitcher pageSwitcher) {
        this.pageSwitcher = pageSwitcher;
    }

    @Override
    protected IPageSwitcher getPageSwitcher() {
        return pageSwitcher;
    }

    void setPermissionHelper(PermissionHelper permissionHelper) {
        this.permissionHelper = permissionHelper;
    }

    public void setDialogHandler(DialogHandler dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

    // ---- children ----

    public void addPresenter(IPresenter child) {
        if (child == null || children.contains(child)) {
            return;
        }
        children.add(child);
        child.setGroup(this);
        if (created) {
            child.create2(child.savedState != null ? child.savedState : arguments);
        }
    }

    public void removePresenter(IPresenter child) {
        if (child == null || !children.remove(child)) {
            return;
        }
        child.onPreRemove();
        codeAllocator.release(child);
        child.destroy();
    }

    /** Registers a method (function or object) under a name, for other presenters of the page. */
    public void registerMethod(String name, Object method, String owner) {
        if (name == null || method == null) {
            return;
        }
        methods.put(name, method);
        methodOwners.put(name, owner);
    }

    public void removeMethod(String name) {
        if (name != null) {
            methods.remove(name);
            methodOwners.remove(name);
        }
    }

    /** Kotlin delegate: `val f: (() -> Unit)? by presenterGroup` reads the method named "f". */
    @SuppressWarnings("unchecked")
    public final <T> T getValue(Object thisRef, @NonNull KProperty<?> property) {
        return (T) methods.get(property.getName());
    }

    // ---- page lifecycle, from the fragment ----

    public void onViewCreated() {
        if (!created) {
            create2(arguments);
            // By index, and created only after: a child that another adds here (the card a panel
            // makes) runs once its maker has set it up.
            for (int i = 0; i < children.size(); i++) {
                IPresenter child = children.get(i);
                child.create2(child.savedState != null ? child.savedState : arguments);
            }
            created = true;
        }
    }

    @Override
    protected void onInit(Bundle args) {
        super.onInit(args);
        initData(args);
        onAdd(args);
    }

    /** Hook of groups: the page's arguments on creation. */
    protected void initData(Bundle args) {
    }

    /** Hook of groups: the group is added to its page. */
    protected void onAdd(Bundle args) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (IPresenter child : new ArrayList<>(children)) {
            child.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (IPresenter child : new ArrayList<>(children)) {
            child.onResume();
        }
        onPageResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (IPresenter child : new ArrayList<>(children)) {
            child.onPause();
        }
        onPagePause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (IPresenter child : new ArrayList<>(children)) {
            child.onStop();
        }
    }

    protected void onPageResume() {
    }

    protected void onPagePause() {
    }

    public void onDestroyView() {
        onPreRemove();
        for (IPresenter child : new ArrayList<>(children)) {
            removePresenter(child);
        }
        if (created) {
            destroy();
            created = false;
        }
        onRemove();
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        onRelease();
    }

    /** Hook of groups: free what the group holds, before it is destroyed. */
    protected void onRelease() {
    }

    @Override
    protected void onPreRemove() {
        super.onPreRemove();
    }

    protected void onRemove() {
    }

    /** The page is shown again after the page above it was closed; children hear it too. */
    @Override
    protected void onBack() {
        super.onBack();
        for (IPresenter child : new ArrayList<>(children)) {
            child.onBack();
        }
    }

    /** A page was opened on top of this one; children hear it too. */
    @Override
    protected void onLeave() {
        super.onLeave();
        for (IPresenter child : new ArrayList<>(children)) {
            child.onLeave();
        }
    }

    /** Called by the page when navigation covers it (onLeave) or shows it again (onBack). */
    public final void dispatchLeave() {
        onLeave();
    }

    public final void dispatchBack() {
        onBack();
    }

    /** The page comes back to the home page (it is the home page again). */
    public void onBackToHome(Bundle args) {
        didBecomeActive();
        onBackHome(args);
    }

    @Override
    public void onBackHome(Bundle arguments) {
        super.onBackHome(arguments);
        for (IPresenter child : new ArrayList<>(children)) {
            child.onBackHome(arguments);
        }
    }

    /** The page leaves the home page for another page. */
    @Override
    public void onLeaveHome() {
        super.onLeaveHome();
        didResignActive();
        for (IPresenter child : new ArrayList<>(children)) {
            child.onLeaveHome();
        }
    }

    public void onShown() {
        onPageShow();
    }

    public void onHidden() {
        onPageHide();
    }

    protected void didBecomeActive() {
    }

    protected void didResignActive() {
    }

    protected void onPageShow() {
    }

    protected void onPageHide() {
    }

    /** Panel state set by the page; the group's view already shows it. */
    public void setPanelState(int state, int code) {
    }

    @Override
    public boolean onBackPressed(BackType type) {
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).onBackPressed(type)) {
                return true;
            }
        }
        return false;
    }

    // ---- results and permissions, routed back to the child that asked ----

    int resolveRequestCode(IPresenter presenter, int defaultCode) {
        if (defaultCode < 0 || presenter == this) {
            return defaultCode;
        }
        int index = codeAllocator.allocate(presenter, 1, MAX_CHILDREN);
        if (index < 0) {
            return defaultCode;
        }
        return (index << CODE_BITS) | (defaultCode & 0xff);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode >> CODE_BITS;
        IPresenter child = index > 0 ? codeAllocator.getKeyByIndex(index) : null;
        if (child != null) {
            child.onActivityResult(requestCode & 0xff, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    void startIntentFor(Intent intent, int requestCode, Bundle options, IPresenter presenter) {
        if (intent == null) {
            return;
        }
        int code = resolveRequestCode(presenter, requestCode);
        Fragment top = pageSwitcher != null ? pageSwitcher.getTopFragment() : null;
        if (code >= 0 && top != null) {
            top.startActivityForResult(intent, code, options);
        } else if (pageSwitcher != null) {
            pageSwitcher.startIntent(intent, code, options);
        } else if (context != null) {
            context.startActivity(intent, options);
        }
    }

    // ---- dialogs and toasts ----

    boolean showDialogFor(DialogInfo info, IPresenter presenter) {
        return dialogHandler != null && dialogHandler.showDialog(info);
    }

    void dismissDialogFor(int code, IPresenter presenter) {
        if (dialogHandler != null) {
            dialogHandler.dismissDialogById(code);
        }
    }

    @Override
    protected void showToast(ToastHandler.ToastInfo toastInfo) {
        if (view != null) {
            view.showToast(toastInfo);
        }
    }
}

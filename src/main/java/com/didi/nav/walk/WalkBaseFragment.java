/*
 * Logs every lifecycle callback under the concrete subclass's simple name and turns visibility and
 * pause/resume into paired hooks that subclasses override. Visibility is kept in the isHidden
 * field: onHiddenChanged sets it, onSaveInstanceState stores it and onActivityCreated reads it
 * back, replaying onHide for a fragment that was hidden before recreation. onPause and onResume
 * are final and forward to onPauseImp/onResumeImp only while Fragment.isHidden() reports the
 * fragment visible. A service scene is entered in onCreate and exited in onDestroy.
 */
package com.didi.nav.walk;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.nav.walk.utils.WalkLog;
import com.didi.sdk.app.scene.Scene;
import com.didi.sdk.app.scene.SceneManager;

/**
 * Log & lifecycle wrapper for fragments
 */

public abstract class WalkBaseFragment extends Fragment{

    /**
     * One instance per fragment, so onCreate and onDestroy pass the same object to enter and exit
     * the scene.
     */
    public final Scene pageScene = new Scene("map", "map_walk_nav_page");

    /**
     * Last known hidden state; it survives recreation through the "isHidden" key in the saved
     * bundle.
     */
    protected boolean isHidden;
    /**
     * Subclasses inherit this, so each log line names the concrete fragment class; override it to
     * change the tag.
     */
    public String getLogTag(){
        return this.getClass().getSimpleName();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WalkLog.i(getLogTag(), "onActivityCreated");
        // Null on a first creation, so nothing is restored then; the key must match the one
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            isHidden = savedInstanceState.getBoolean("isHidden");
            if (isHidden) {
                WalkLog.i(getLogTag(), "onActivityCreated onHide for restore");
                // Replays the hide hook so a subclass redoes its hidden-state work after
                // recreation, as onHiddenChanged(true) would have done.
                onHide();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        WalkLog.i(getLogTag(), "onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WalkLog.i(getLogTag(), "onCreate");

        SceneManager.enterServiceScene(pageScene);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WalkLog.i(getLogTag(), "onDestroy");

        // Pairs with the enter call in onCreate.
        SceneManager.exitServiceScene(pageScene);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WalkLog.i(getLogTag(), "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        WalkLog.i(getLogTag(), "onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        WalkLog.i(getLogTag(), "onHiddenChanged hidden=" + hidden);
        // The field is updated before the hook runs, so onHide/onShow already see the new state.
        isHidden = hidden;
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
    }

    /**
     * pair with onShow
     */
    public void onHide(){
        WalkLog.i(getLogTag(), "onHide");
    }

    @Override
    final public void onPause() {
        super.onPause();
        WalkLog.i(getLogTag(), "onPause");
        if (!isHidden()) {
            onPauseImp();
        }
    }

    /**
     * pair with onResumeImp
     */
    public void onPauseImp(){
        WalkLog.i(getLogTag(), "onPauseImp");
    }

    @Override
    final public void onResume() {
        super.onResume();
        WalkLog.i(getLogTag(), "onResume");
        if (!isHidden()) {
            onResumeImp();
        }
    }

    /**
     * pair with onPauseImp
     */
    public void onResumeImp(){
        WalkLog.i(getLogTag(), "onResumeImp");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("isHidden", isHidden);
        }
    }

    /**
     * pair with onHide
     */
    public void onShow(){
        WalkLog.i(getLogTag(), "onShow");
    }

    @Override
    public void onStart() {
        super.onStart();
        WalkLog.i(getLogTag(), "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        WalkLog.i(getLogTag(), "onStop");
    }

    /**
     * Returning false means the event is not consumed; subclasses return true to keep it.
     */
    public boolean onBackPressed(){
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event){
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}

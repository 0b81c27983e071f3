/*
 * Shows a recovery page whose two buttons either wipe the app's data or just leave. Both paths end
 * by killing the process whose id came in the intent extra sleep_process_id and then calling
 * ReiffHelper.killProcess. Wiping uses the system call on KitKat and later, and otherwise deletes
 * files under the internal data directory and the external app directory by hand.
 */
package com.didi.sdk.reiff;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.zenvinia.rider.R;

import java.io.File;

/**
 * 恢复提示页面：可清除应用数据或直接退出
 */
public class RecoveryActivity extends Activity implements View.OnClickListener{

    /**
     * -1 means no id was passed, and then no extra process is killed.
     */
    private int sleepProcessId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Read inside try so a failure reading the extra leaves the id at -1 instead of
            // stopping the page from showing.
            sleepProcessId = getIntent().getIntExtra("sleep_process_id", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.reiff_activity_recovery);
        findViewById(R.id.tv_repair).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
    }

    /**
     * 清除应用数据
     */
    private static void clearAppData(Context context) {
        try {
            // 应用内部存储目录
            File appInnerDir = getAppDataDir(context);
            deleteDirContents(appInnerDir);
            // 外部存储目录
            File externalAppDir = getExternalAppDataDir(context);
            deleteDirContents(externalAppDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除目录下的所有文件（递归子目录）
     */
    private static boolean deleteDirContents(File dir) {
        // Only files are deleted: subdirectories are recursed into but left in place. Returns
        // false for null, a non-directory or an unlistable directory, and true otherwise even if
        // some deletes fail.
        if (dir != null && dir.isDirectory() && dir.exists()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return false;
            }
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file != null) {
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    } else if (file.isDirectory() && file.exists()) {
                        deleteDirContents(file);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 获取应用内部存储目录
     */
    private static File getAppDataDir(Context context) {
        // The cache directory's parent is taken so that clearing it reaches every sibling of the
        // cache folder too.
        File appDir = context.getCacheDir().getParentFile();
        return appDir;
    }

    /**
     * 获取外部存储目录
     */
    private static File getExternalAppDataDir(Context context) {
        String state = Environment.getExternalStorageState();
        File externalDir = null;
        if (Environment.MEDIA_MOUNTED.equals(state)) { // 如果外部存储可用
            externalDir = context.getExternalCacheDir();
        }
        if (externalDir == null) {
            return null;
        }
        // Climbs from the external cache folder to its parent; the null returned when storage is
        // unmounted makes deleteDirContents do nothing.
        externalDir = externalDir.getParentFile();
        return externalDir;
    }

    @Override
    public void onBackPressed() {
        // 退出时杀死睡眠进程
        finish();
        // Same exit order as the buttons, apart from finish: the passed process first, then the
        // helper's kill.
        if (sleepProcessId != -1) {
            android.os.Process.killProcess(sleepProcessId);
        }
        ReiffHelper.killProcess();
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        if (v.getId() == R.id.tv_repair) {
            // 清除数据
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
            } else {
                // clearApplicationUserData exists only from KitKat, so older systems delete the
                // files manually.
                clearAppData(getApplicationContext());
            }
            // 退出时杀死睡眠进程
            if (sleepProcessId != -1) {
                android.os.Process.killProcess(sleepProcessId);
            }
            ReiffHelper.killProcess();
        } else if (v.getId() == R.id.tv_close) {
            // 退出时杀死睡眠进程
            if (sleepProcessId != -1) {
                android.os.Process.killProcess(sleepProcessId);
            }
            ReiffHelper.killProcess();
        }
    }
}

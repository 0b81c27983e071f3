/*
 * openPage shows a fixed long-duration toast on the given context. The class has no @Router
 * annotation and no handleScheme override.
 */
package com.zenvinia.sdk.app.scheme.onetravel.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zenvinia.sdk.app.scheme.onetravel.AbsRouterProcessor;

public class PageTestPush extends AbsRouterProcessor {
    @Override
    public final void openPage(@NonNull Context context, Intent intent, Uri uri) {
        Toast.makeText(context , "收到PagePushId:", Toast.LENGTH_LONG).show();
    }
}

package com.zenvinia.sdk.app.scheme.onetravel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.drouter.annotation.Router;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.sidebar.business.SidebarManager;

@Router(scheme = "kfhxztravel", host = "king_flower", path ="/home|/home/.*")
public class HomePage extends AbsRouterProcessor{

    @Override
    public final void openPage(@NonNull Context context, Intent intent, Uri data) {
        openHome(context);
    }

    private void openHome(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        BusinessContext businessContext = BusinessContextManager.getInstance().getBusinessContext();
        // With no business context set, the pop is skipped, but the sidebar is still notified.
        if (businessContext != null) {
            businessContext.getNavigation().popBackStack(2);
        }
        SidebarManager.getInstance(context).sendItemsChanged();
    }
}

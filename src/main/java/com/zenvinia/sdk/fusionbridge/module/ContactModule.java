package com.zenvinia.sdk.fusionbridge.module;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the web bridge's "ContactModule": opens the phone's contact picker for the page and
 * answers the page with the chosen name and number (WebActivity passes back request code 102).
 */
public class ContactModule extends BaseHybridModule {
    public static final int REQUEST_CODE_CONTACT = 102;

    private CallbackFunction pendingCallback;

    public ContactModule(HybridableContainer container) {
        super(container);
    }

    public void openAddressBook(JSONObject args, CallbackFunction callback) {
        Activity activity = getActivity();
        if (activity == null) {
            answer(callback, 1, null, null);
            return;
        }
        pendingCallback = callback;
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_CONTACT);
        } catch (Exception e) {
            pendingCallback = null;
            answer(callback, 1, null, null);
        }
    }

    public void handleContactResult(int resultCode, Intent data) {
        CallbackFunction callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        Activity activity = getActivity();
        if (resultCode != Activity.RESULT_OK || uri == null || activity == null) {
            answer(callback, 2, null, null);
            return;
        }
        String name = null;
        String phone = null;
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
                phone = cursor.getString(1);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        answer(callback, phone == null ? 1 : 0, name, phone);
    }

    private static void answer(CallbackFunction callback, int errno, String name, String phone) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("errno", errno);
            result.put("name", name == null ? "" : name);
            result.put("phone", phone == null ? "" : phone.replaceAll("[^0-9+]", ""));
        } catch (JSONException ignored) {
        }
        callback.a(result);
    }
}

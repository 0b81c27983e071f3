package com.didi.sdk.keyreport.tools;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/** Road-report web page job: the report page's URL carries the report's values as the page reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyReportWebUtilTest {

    @Test
    public void queryValuesReachThePageAsGiven() {
        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", "Li Wei");
        params.put("query_text", "东门 & 北门");

        Uri uri = KeyReportWebUtil.appendQueryParameters("https://report.example/page", "", params);

        assertEquals("Li Wei", uri.getQueryParameter("nickname"));
        assertEquals("东门 & 北门", uri.getQueryParameter("query_text"));
    }
}

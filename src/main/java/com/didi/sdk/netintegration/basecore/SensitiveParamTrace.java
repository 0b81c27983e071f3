/*
 * Scans a request URL's query for parameters whose key or value matches remotely configured rules,
 * and reports the path and the whole query as an analytics event once per path. The static
 * initializer reads a toggle once, when the class is first initialized, and fills sensitiveKeys
 * with semicolon-separated key names and valuePatterns with compiled regular expressions.
 * checkSensitiveParam stops at the first matching pair and hands off to reportSensitiveParam,
 * which adds the path to reportedUrls so that later calls for that path return early.
 */
package com.didi.sdk.netintegration.basecore;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;

import didinet.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.regex.Pattern;

class SensitiveParamTrace
{
  public static final ArrayList<Pattern> valuePatterns;
  public static final CopyOnWriteArraySet<String> reportedUrls = new CopyOnWriteArraySet<>();
  public static HashSet<String> sensitiveKeys = new HashSet<>();

  static
  {
    valuePatterns = new ArrayList<>();
    IToggle toggle = Apollo.getToggle("fusion_url_sensitive_param");
    if (toggle.allow())
    {
      IExperiment experiment = toggle.getExperiment();
      String keys = experiment.getParam("param_key", "");
      sensitiveKeys = new HashSet<>(Arrays.asList(keys.split(";")));
      // Splitting an empty param yields one empty element; dropping it leaves the set empty, and
      // it also keeps an empty key out of the prefix and suffix test below, which every name would
      // pass.
      sensitiveKeys.remove("");
      String[] values = experiment.getParam("param_value", "").split(";");
      int length = values.length;
      int i = 0;
      while (i < length)
      {
        if (!TextUtils.isEmpty(values[i]))
          valuePatterns.add(Pattern.compile(values[i]));
        i += 1;
      }
    }
  }

  public SensitiveParamTrace()
  {
  }

  public static void checkSensitiveParam(String url)
  {
    // With neither keys nor patterns configured there is nothing to look for, so parsing is
    // skipped.
    if ((TextUtils.isEmpty(url)) || ((sensitiveKeys.isEmpty()) && (valuePatterns.isEmpty())))
      return;
    int i = url.indexOf("?");
    if (i < 0)
      return;
    if (url.length() <= i + 1)
      return;
    String path = url.substring(0, i);
    String query = url.substring(i + 1);
    // Only the part before '?' is remembered, so "/p?a=1" and "/p?b=2" share one report.
    if (reportedUrls.contains(path))
      return;
    for (String pair : query.split("&"))
    {
      String[] splits = pair.split("=");
      // The pair "=" splits into an empty array, which would break the index below.
      if (splits.length < 1)
        continue;
      if (sensitiveKeys.contains(splits[0]))
      {
        reportSensitiveParam(path, query);
        return;
      }
      // a key also counts when it begins or ends with a configured one
      for (String key : sensitiveKeys)
      {
        // For example, the key "token" matches "token_v2" by prefix and "access_token" by suffix.
        if ((splits[0].startsWith(key)) || (splits[0].endsWith(key)))
        {
          reportSensitiveParam(path, query);
          return;
        }
      }
      // Only the text between the first and second '=' is tested: "a=b=c" tests "b". find()
      // accepts a match anywhere in that text.
      if (splits.length >= 2)
      {
        for (Pattern pattern : valuePatterns)
        {
          if (pattern.matcher(splits[1]).find())
          {
            reportSensitiveParam(path, query);
            return;
          }
        }
      }
    }
    // Reached only when no pair matched any key or pattern.
    Logger.d("SensitiveParamTrace", "not found sensitive param int url:" + url);
  }

  public static void reportSensitiveParam(String path, String query)
  {
    Logger.d("SensitiveParamTrace", "found sensitive param int url:" + path);
    HashMap<String, Object> map = new HashMap<>();
    map.put("path", path);
    map.put("param", query);
    map.put("from", Integer.valueOf(2));
    Omega.trackEvent("tech_sensitive_param_monitor", map);
    // each path is reported only once
    reportedUrls.add(path);
  }
}

/*
 * Holds four downgrade switches that are read at startup and refreshed from Apollo for the next
 * launch. init loads the cached JSON file "wsg_downgrade_apollo" from app-private storage into a
 * fresh config and publishes it in the volatile static field; any read or parse failure leaves the
 * affected flags false. It then schedules a one-shot task 5 seconds later that queries the Apollo
 * toggle and overwrites the file. That task does not touch the config in memory, so new values
 * take effect only at the next init. The getters return false until a config is published, and
 * deleteDowngradeApolloConfig removes only the cache file.
 */
package com.didi.security.wireless;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DowngradeApolloHelper {

    /**
     * init fills every field before it assigns this reference, so a reader that sees it as
     * non-null sees all four flags set.
     */
    public static volatile DowngradeApolloConfig config = null;

    public static class DowngradeApolloConfig {
        public boolean wsg_sdk_downgrade = false;
        public boolean downgrade_log = false;
        public boolean report_log = false;
        public boolean collect_log = false;
    }

    public static void init(final Context context) {
        DowngradeApolloConfig _config = new DowngradeApolloConfig();

        StringBuilder result = new StringBuilder();
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader bufferedReader = null;

        try {
            fis = context.openFileInput("wsg_downgrade_apollo");
            if (fis != null) {
                isr = new InputStreamReader(fis);
                bufferedReader = new BufferedReader(isr);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Lines are joined with newlines, which JSON parsing ignores as whitespace.
                    result.append(line).append("\n");
                }
				fis.close();
            }
        } catch (Throwable e) {
        } finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (Throwable e) {
				}
			}
			if (isr != null) {
				try {
					isr.close();
				} catch (Throwable e) {
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (Throwable e) {
				}
			}
        }

		String str_cfg = result.toString();
		// A missing, unreadable or empty file leaves all four flags false.
		if (!TextUtils.isEmpty(str_cfg)) {
			try {
				JSONObject jobj = new JSONObject(str_cfg);
				// The keys use the same _new names that the timer task writes below; a missing key
				// defaults to false.
				_config.wsg_sdk_downgrade = jobj.optBoolean("wsg_sdk_downgrade_new", false);
				_config.downgrade_log = jobj.optBoolean("downgrade_log_new", false);
				_config.report_log = jobj.optBoolean("report_log_new", false);
				_config.collect_log = jobj.optBoolean("collect_log_new", false);
			} catch (Throwable e) { }
		}

        DowngradeApolloHelper.config = _config;

        // Each init call creates its own Timer, and the task runs once after 5000 ms.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public final void run() {
				boolean wsg_sdk_downgrade = false;
				boolean downgrade_log = false;
				boolean report_log = false;
				boolean collect_log = false;

				IToggle ap_downgrade = Apollo.getToggle("wsg_sdk_downgrade_new", false);
				try {
					if (null != ap_downgrade) {
						wsg_sdk_downgrade = ap_downgrade.allow();
						// The three log flags are read from the experiment only when the toggle
						// allows downgrade; otherwise they are all written as false.
						if (wsg_sdk_downgrade) {
							IExperiment experiment = ap_downgrade.getExperiment();
							if (null != experiment) {
								// Only an int param of exactly 1 turns a flag on; the default 0 or
								// any other value leaves it off.
								downgrade_log = 1 == experiment.getIntParam("downgrade_log_new", 0);
								report_log = 1 == experiment.getIntParam("report_log_new", 0);
								collect_log = 1 == experiment.getIntParam("collect_log_new", 0);
							}
						}
					}

					JSONObject jobj = new JSONObject();
					jobj.put("wsg_sdk_downgrade_new", wsg_sdk_downgrade);
					jobj.put("downgrade_log_new", downgrade_log);
					jobj.put("report_log_new", report_log);
					jobj.put("collect_log_new", collect_log);
					String str_cfg = jobj.toString();

					FileOutputStream outputStream = null;
					try {
						// MODE_PRIVATE replaces the whole file, so the next init sees only this
						// snapshot. When Apollo returns no toggle, four false flags are still
						// written.
						outputStream = context.openFileOutput("wsg_downgrade_apollo", Context.MODE_PRIVATE);
						outputStream.write(str_cfg.getBytes());
					} catch (Throwable e) {
					} finally {
						if (outputStream != null) {
							try {
								outputStream.close();
							} catch (Throwable e) {
							}
						}
					}
				} catch (Throwable e) {
				}
			}
        }, 5000);
    }

    /**
     * Each of these getters returns false before init has published a config, and the stored flag
     * afterwards.
     */
    public static boolean isSdkDowngradeOpen() {
        if (config == null) {
            return false;
        } else {
            return config.wsg_sdk_downgrade;
        }
    }

    public static boolean isDowngradeLogOpen() {
        if (config == null) {
            return false;
        } else {
            return config.downgrade_log;
        }
    }

    public static boolean isReportLogOpen() {
        if (config == null) {
            return false;
        } else {
            return config.report_log;
        }
    }

    public static boolean isWsgCollectLogOpen() {
        if (config == null) {
            return false;
        } else {
            return config.collect_log;
        }
    }

    public static void deleteDowngradeApolloConfig(final Context context) {
        try {
            // A failed delete is ignored, and the config already in memory keeps its flags until
            // the next init.
            new File(context.getFilesDir(), "wsg_downgrade_apollo").delete();
        } catch (Throwable e) {
        }
    }
}

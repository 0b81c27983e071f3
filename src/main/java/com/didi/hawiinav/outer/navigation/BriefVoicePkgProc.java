/*
 * Manages the brief voice package stored under the navigation cache root. The constructor takes
 * the URL, file name and MD5 from ApolloHawaii, passing the built-in values as fallbacks, and
 * builds the path cacheRoot/briefInfo/pkgDat/name. downloadBriefVoicePkg hashes any existing file
 * and starts a ZipDownLoader download when the file is missing or its hash differs.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.wrapper.NavigationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.codec.digest.DigestUtils;

public class BriefVoicePkgProc {
    public String briefDataDir;
    /**
     * Static, so each construction overwrites it and every instance reads the path set by the
     * latest one.
     */
    public static String BRIEFPKGFILEABSPATH;
    /**
     * Default that ApolloHawaii.getBriefPkgUrl may replace in the constructor.
     */
    public String pkgUrl = "https://pkg.example/P1QOCO?suffix=.zip";
    /**
     * Expected MD5 of the package; the constructor may replace it.
     */
    public String pkgMd5 = "9ac33d190780d6fad98f9a2adaf4837a";
    public final String briefInfoDir;
    public final String briefPkgData = "pkgDat";

    public BriefVoicePkgProc(Context context) {
        String pkgNameTemp = "brief_pkg.dat";
        pkgUrl = ApolloHawaii.getBriefPkgUrl(pkgUrl);
        String pkgName = ApolloHawaii.getBriefPkgName(pkgNameTemp);
        pkgMd5 = ApolloHawaii.getBriefPkgMd5(pkgMd5);

        NavigationContext navigationContext = new NavigationContext();
        // The adapter is null; the context is used here only to get the cache root path.
        navigationContext.setAdapterAndContext(null, context.getApplicationContext());
        String naviCacherPath = navigationContext.getCacherRootPath();
        briefInfoDir = naviCacherPath + File.separator + "briefInfo";
        briefDataDir = briefInfoDir + File.separator + briefPkgData;
        BRIEFPKGFILEABSPATH = briefDataDir + File.separator + pkgName;

    }

    public void downloadBriefVoicePkg() {
        // A download is the default; it is skipped only when the hash matches or the existing
        // comment's read-error case applies.
        boolean startDownload = true;

        File briefVoicePkg = new File(BRIEFPKGFILEABSPATH);
        if (briefVoicePkg.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(briefVoicePkg);
                // md5Hex gives lowercase hex and equals is case-sensitive, so a configured MD5 in
                // uppercase never matches and causes a download.
                String md5 = DigestUtils.md5Hex(fis);
                if (!md5.equals(pkgMd5)) {
                    HWLog.i("BriefVoicePkgProc", "downloadBriefVoicePkg md5 not equal start download");
                } else {
                    HWLog.i("BriefVoicePkgProc", "briefVoicePkg exist");
                    startDownload = false;
                }
            } catch (IOException e) {
                // an unreadable package is not downloaded again
                startDownload = false;
            } finally {
                // Close failures are ignored, so the decision reached above stands.
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Exception ex) {
                }
            }
        } else {
            HWLog.i("BriefVoicePkgProc", BRIEFPKGFILEABSPATH + "briefVoicePkg not exist");
        }

        if (startDownload) {
            ZipDownLoader zipDownLoader = new ZipDownLoader();
            // Passes briefInfoDir and briefDataDir to the downloader. Each callback only logs, so
            // the caller learns nothing about success or failure.
            zipDownLoader.downLoadZipFile(pkgUrl, briefInfoDir, briefDataDir, new ZipDownLoader.DownLoadZipCallBack() {
                @Override
                public void onDownLoadSuccess() {
                    HWLog.i("BriefVoicePkgProc", "briefvocie downLoad success");
                }

                @Override
                public void onDownLoadFailed() {
                    HWLog.i("BriefVoicePkgProc", "briefvocie downLoad failed");
                }

                @Override
                public void onDecompressSuccess(String dir) {
                    HWLog.i("BriefVoicePkgProc", "briefvocie onDecompressSuccess");
                }

                @Override
                public void onDecompressFailed(Exception e) {
                    HWLog.i("BriefVoicePkgProc", "briefvocie onDecompress failed" + e);
                }
            });

        }
    }

}

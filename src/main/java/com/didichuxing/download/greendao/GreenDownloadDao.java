/*
 * Stores download progress in a local SQLite database through greenDAO, copying fields one by one
 * between the engine's DownloadInfo and the DownloadDbInfo entity. The constructor opens the
 * database once and keeps a single DAO. Every public method is synchronized on this instance, so
 * calls from several threads do not interleave. A DownloadInfo's taskId links it to its row:
 * update inserts while it is null and writes back the new key, findByUrl fills it from stored
 * rows, and update and delete use it to address an existing row.
 */
package com.didichuxing.download.greendao;

import android.content.Context;

import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.download.engine.db.DownloadInfo;
import com.didichuxing.upgrade.util.UpLogger;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.List;

public class GreenDownloadDao implements DownloadDao
{

    private DownloadDbInfoDao downloadDbInfoDao;

    public GreenDownloadDao(Context context)
    {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
                context, "upgrade_download.db", null);
        // Opening the writable database here creates the file and table on first use, so
        // constructing this class does disk I/O.
        Database db = helper.getWritableDb();
        DaoSession daoSession = new DaoMaster(db).newDefaultSession();
        downloadDbInfoDao = daoSession.getDownloadDbInfoDao();
    }

    @Override
    public final synchronized void update(DownloadInfo downloadInfo)
    {
        DownloadDbInfo dbInfo = new DownloadDbInfo();
        dbInfo.end = downloadInfo.end;
        dbInfo.fileSize = downloadInfo.fileSize;
        dbInfo.start = downloadInfo.start;
        dbInfo.threadId = downloadInfo.threadId;
        dbInfo.progress = downloadInfo.progress;
        dbInfo.url = downloadInfo.url;
        dbInfo.extra = downloadInfo.extra;

        // A null id means the record was never stored. After insertion the new key is written back
        // to downloadInfo.taskId, so later calls update that row instead of inserting again.
        if (downloadInfo.taskId == null)
        {
            insertInfo(downloadInfo);
        } else
        {
            dbInfo.id = downloadInfo.taskId;
            // The whole row is rewritten from downloadInfo, so every copied field must hold its
            // current value, not only progress.
            downloadDbInfoDao.update(dbInfo);
        }

        UpLogger.log("UpgradeSDK_GreenDao", "更新数据库中的数据" + downloadInfo);
    }

    @Override
    public final synchronized void delete(DownloadInfo downloadInfo)
    {
        // taskId is copied into id, which greenDAO's entity delete uses to find the row.
        DownloadDbInfo dbInfo = new DownloadDbInfo();
        dbInfo.end = downloadInfo.end;
        dbInfo.fileSize = downloadInfo.fileSize;
        dbInfo.start = downloadInfo.start;
        dbInfo.threadId = downloadInfo.threadId;
        dbInfo.progress = downloadInfo.progress;
        dbInfo.url = downloadInfo.url;
        dbInfo.id = downloadInfo.taskId;
        downloadDbInfoDao.delete(dbInfo);
    }

    @Override
    public final synchronized List<DownloadInfo> findByUrl(String url)
    {
        // Returns an empty list when no row has this url and null when the query throws, so
        // callers must check for both.
        try
        {
            List<DownloadInfo> downloadInfoList = new ArrayList<>();
            List<DownloadDbInfo> list = downloadDbInfoDao.queryBuilder()
                    .where(DownloadDbInfoDao.Properties.Url.eq(url))
                    .build()
                    .list();
            for (DownloadDbInfo dbInfo : list)
            {
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.progress = dbInfo.progress;
                downloadInfo.start = dbInfo.start;
                downloadInfo.end = dbInfo.end;
                downloadInfo.threadId = dbInfo.threadId;
                downloadInfo.fileSize = dbInfo.fileSize;
                downloadInfo.extra = dbInfo.extra;
                downloadInfo.url = dbInfo.url;
                // Carrying the key back lets later update calls on this object rewrite the same
                // row.
                downloadInfo.taskId = dbInfo.id;
                downloadInfoList.add(downloadInfo);
            }
            return downloadInfoList;
        } catch (Exception e)
        {
            return null;
        }
    }

    /**
     * 插入数据到数据库中
     */
    private synchronized void insertInfo(DownloadInfo downloadInfo)
    {
        try
        {
            DownloadDbInfo dbInfo = new DownloadDbInfo();
            dbInfo.end = downloadInfo.end;
            dbInfo.fileSize = downloadInfo.fileSize;
            dbInfo.start = downloadInfo.start;
            dbInfo.threadId = downloadInfo.threadId;
            dbInfo.progress = downloadInfo.progress;
            dbInfo.url = downloadInfo.url;
            dbInfo.extra = downloadInfo.extra;
            //通过 自增主键的方式来保证插入的时候，id主键唯一性
            dbInfo.id = null;
            //设置id
            Long id = downloadDbInfoDao.insert(dbInfo);
            downloadInfo.taskId = id;
        } catch (Exception e)
        {
            // insert failures are logged; taskId stays null so a later update tries again
            UpLogger.log("UpgradeSDK_GreenDao", "插入数据库失败" + downloadInfo + " " + e);
        }
    }
}

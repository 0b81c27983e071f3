/*
 * Persistence contract for download records: find by URL, save, delete.
 */
package com.didichuxing.download.engine.db;

import java.util.List;

public interface DownloadDao {

    List<DownloadInfo> findByUrl(String url);

    void update(DownloadInfo downloadInfo);

    void delete(DownloadInfo downloadInfo);

}

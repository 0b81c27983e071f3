/*
 * Cancels map tasks by request type. Two static registries are shared by all instances: taskIds
 * maps a type to a task id, and tasks maps that id to the MapTask. getService returns a new
 * instance bound to one type, and cancel uses that type to find and cancel the task. This code
 * only reads and removes registry entries.
 */
package com.didi.hawiinav.service;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.didi.hawaii.task.MapTask;

public class MapService {

    public static final int TYPE_POI_SEARCH                   = 1;
    public static final int TYPE_CIRCUM_SEARCH                = 2;
    public static final int TYPE_GEO_CODER                    = 3;
    // 驾车路线规划
    public static final int TYPE_CAR_ROUTE_PLAN               = 4;
    // 公交路线规划
    public static final int TYPE_BUS_ROUTE_PLAN               = 5;
    // 步行路线规划
    public static final int TYPE_WALK_ROUTE_PLAN              = 6;
    public static final int TYPE_BUS_STOP                     = 7;
    // 公交车路线搜索
    public static final int TYPE_BUS_LINE                     = 8;
    // 驾车重算路
    public static final int TYPE_CAR_NAV_RECOMPUTE            = 9;
    // 步行重算路
    public static final int TYPE_WALK_NAV_RECOMPUTE           = 10;
    public static final int TYPE_ANNO_CODER                   = 11;
    public static final int TYPE_FUZZY_SEARCH                 = 12;
    public static final int TYPE_BUS_LINES_SEARCH             = 13;
    public static final int TYPE_SUGGESTION                   = 14;
    public static final int TYPE_POI_COMMENT                  = 15;
    public static final int TYPE_POI_DOT                      = 16;
    public static final int TYPE_STREET_VIEW_CODER            = 17;
    public static final int TYPE_CAR_ROUTE_PLAN_WITH_TRAFFIC  = 18;

    // 路况
    public static final int TYPE_ROUTE_TRAFFIC                = 20;

    //上传路况错误日志
    public static final int TYPE_UPLOAD_LOG_STATISTICS        = 19;

    public static final int TYPE_WORLD_POI_SEARCH             = 21;
    public static final int TYPE_POINT_TO_ROAD_DISTANCE       = 22;

    //油价
    public static final int TYPE_OILPRICE_SEARCH              = 23;

    // 运营动态下发
    public static final int TYPE_CAR_DYNAMIC                  = 24;

    public static final SparseArray<MapTask> tasks = new SparseArray<>();
    /**
     * SparseIntArray returns 0 for a missing key, so 0 is treated as "no task".
     */
    public static final SparseIntArray taskIds = new SparseIntArray();

    public int type;

    public static MapService getService(int type) {
        MapService service = new MapService();
        service.type = type;
        return service;
    }

    public void cancel() {
        int id = taskIds.get(type);
        if (id != 0) {
            cancel(id);
        }
    }

    /**
     * 取消指定id的任务并移除记录
     *
     * @param taskId 任务id
     */
    public void cancel(int taskId) {
        MapTask task = tasks.get(taskId);
        if (task != null) {
            // cancel(true) also requests interruption of a running task.
            task.cancel(true);
        }
        // Both entries are removed even when no task was found. The type entry removed is this
        // instance's type, whatever taskId was passed.
        tasks.delete(taskId);
        taskIds.delete(type);
    }

}

/*
 * Contract for a service that reports a version name as text.
 */
package com.didichuxing.swarm.launcher.toolkit;

public interface VersionService {

    /**
     * 获取版本名称
     *
     * @return 版本信息
     */
    String getVersion();
}

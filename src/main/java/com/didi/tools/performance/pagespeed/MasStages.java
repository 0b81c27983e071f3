package com.didi.tools.performance.pagespeed;

import com.didi.tools.performance.launch.LaunchSpeedSession;

/**
 * The launch stages reported together as "stages".
 */
public class MasStages {
    private LaunchSpeedSession.StageDetail init;
    private LaunchSpeedSession.StageDetail main_page_create;
    private LaunchSpeedSession.StageDetail main_page_load;

    public LaunchSpeedSession.StageDetail getInit() { return init; }
    public void setInit(LaunchSpeedSession.StageDetail init) { this.init = init; }
    public LaunchSpeedSession.StageDetail getMain_page_create() { return main_page_create; }
    public void setMain_page_create(LaunchSpeedSession.StageDetail d) { this.main_page_create = d; }
    public LaunchSpeedSession.StageDetail getMain_page_load() { return main_page_load; }
    public void setMain_page_load(LaunchSpeedSession.StageDetail d) { this.main_page_load = d; }
}

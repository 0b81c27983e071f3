/*
 * Runnable calling setAllInvisible on the view manager; service must be set first.
 */
package com.didichuxing.swarm.launcher;

 class ToolkitServiceImpl$3 implements Runnable {
	ToolkitServiceImpl service;

	@Override
	public void run() {
		service.viewManager.setAllInvisible();
	}
}

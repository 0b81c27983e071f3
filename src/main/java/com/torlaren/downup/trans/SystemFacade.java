/*
 * Interface for the clock, network type, roaming check and thread start that the transfer classes
 * use.
 */
package com.torlaren.downup.trans;

import android.content.Context;

public interface SystemFacade {

	public long currentTimeMillis();


	public Integer getNetworkType();

	public boolean isRoaming(Context context);

	public void startThread(Thread thread);

}

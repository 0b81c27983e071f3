/*
 * Non-instantiable holder of two runtime-retained marker annotations; SourceType tags startCall's
 * source argument.
 */
package com.garvidor.didi.ipcall.manager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class IPCallMgr  {
	private IPCallMgr() {

	}

	// Retention:表示注释存在多久
	// RetentionPolicy.RUNTIME:编译器将把注释记录在class文件中，当运行java程序时，jvm也会保留注释，程序可以通过反射获取该注释
	@Retention(RetentionPolicy.RUNTIME)
	public @interface BusinessType {
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface SourceType {
	}
}

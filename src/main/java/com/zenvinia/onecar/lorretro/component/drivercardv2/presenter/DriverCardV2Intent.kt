/*
 * Empty ComponentIntent implementation that BaseDriverCardPresenter uses as its intent type
 * argument.
 */
package com.zenvinia.onecar.lorretro.component.drivercardv2.presenter

import com.zenvinia.onecar.base.compstate.ComponentIntent

class DriverCardV2Intent : ComponentIntent

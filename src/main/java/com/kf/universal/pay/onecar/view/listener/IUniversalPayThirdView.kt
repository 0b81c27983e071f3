/*
 * Marks the universal pay third view as an IUniversalView.
 */
package com.kf.universal.pay.onecar.view.listener

import com.kf.universal.pay.biz.ui.IUniversalView

interface IUniversalPayThirdView : IUniversalView

/*
 * Declares a view contract that adds no members to IGroupView.
 */
package com.zenvinia.onecar.lorretro.aggregation.fragment

import com.zenvinia.onecar.base.IGroupView

interface IMarketingCenterView : IGroupView

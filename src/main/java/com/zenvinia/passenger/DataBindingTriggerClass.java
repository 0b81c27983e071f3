/*
 * Empty class that only carries the data binding @BindingBuildInfo annotation.
 */
package com.zenvinia.passenger;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}

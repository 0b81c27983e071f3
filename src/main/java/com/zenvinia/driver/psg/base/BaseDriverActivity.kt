/*
 * Empty abstract base for driver activities, adding nothing to AppCompatActivity.
 */
package com.zenvinia.driver.psg.base

import androidx.appcompat.app.AppCompatActivity

abstract class BaseDriverActivity: AppCompatActivity() {

}

/*
 * Presenter for the image card view, adding nothing beyond IPresenter.
 */
package com.zenvinia.onecar.lorretro.component.imgcard

import android.content.Context
import com.zenvinia.onecar.base.IPresenter

class ExImageCardPresenter(context: Context) : IPresenter<ExImageCardView>(context)

/*
 * Stateless singleton ViewModel callback whose invoke ignores its argument and does nothing.
 */
package com.zenvinia.driver.util

import androidx.lifecycle.ViewModel

internal object GetSelfViewModelLambda : (ViewModel) -> Unit {
    override fun invoke(viewModel: ViewModel) {
        // 默认的空初始化
    }
}

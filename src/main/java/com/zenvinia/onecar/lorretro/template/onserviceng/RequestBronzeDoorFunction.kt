/*
 * Wraps the presenter's bronze door request as a plain function value; the component ids and
 * parameters are passed through unchanged.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

internal class RequestBronzeDoorFunction(
    private val presenter: OnServicePresenterNG,
) : (Array<String>, Map<String, Any>) -> Unit {
    override fun invoke(componentIds: Array<String>, params: Map<String, Any>) {
        presenter.requestBronzeDoor(componentIds, params)
    }
}

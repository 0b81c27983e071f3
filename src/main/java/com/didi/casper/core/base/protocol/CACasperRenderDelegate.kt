/*
 * Adds no members; implementers inherit both default hooks of the Hummer render delegate.
 */
package com.didi.casper.core.base.protocol

interface CACasperRenderDelegate : CACasperHummerRenderDelegate {
}

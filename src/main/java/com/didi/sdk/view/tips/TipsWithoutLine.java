/*
 * Empty class implementing the member-less ITips interface, adding no behavior.
 */
package com.didi.sdk.view.tips;

class TipsWithoutLine implements ITips {
}

/*
 * Extends IHebeBaseInteractionListener but declares no methods of its own.
 */
package com.garmetro.finance.hebe.fragment;

public interface IHebeInteractionListener extends IHebeBaseInteractionListener {

}

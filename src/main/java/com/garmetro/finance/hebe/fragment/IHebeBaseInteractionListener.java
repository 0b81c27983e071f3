/*
 * Lets a fragment read a byte state from its host, which is sent with pay requests.
 */
package com.garmetro.finance.hebe.fragment;

public interface IHebeBaseInteractionListener {

    byte getState();
}

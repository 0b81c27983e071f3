/*
 * Declares an empty class with no constants or other members.
 */
package com.didi.it.vc.Ayra.consts;

public class PeerConsts {
}

/*
 * IShare implementation that declares no members.
 */
package com.didi.onekeyshare;

public class ShareImpl implements IShare {

}

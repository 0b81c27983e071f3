package com.zenvinia.sdk.share;

import com.didi.onekeyshare.ShareConfig;

/**
 * The body is empty and adds no members to the ShareFragmentFactory type.
 */
public class KFShareFragmentFactory implements ShareConfig.ShareFragmentFactory  {
}

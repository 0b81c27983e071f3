// A host's own pages for the DRN debug panel, set through DRNSDKConfig.Builder.setDebugPanelRouter.
package com.didi.drn.debugpanel

interface IDebugPanelRouter

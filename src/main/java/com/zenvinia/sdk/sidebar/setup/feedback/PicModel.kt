/*
 * Immutable pair of a picture's local path and its remote path.
 */
package com.zenvinia.sdk.sidebar.setup.feedback

data class PicModel(val localPath: String, val remotePath: String)

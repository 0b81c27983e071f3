/*
 * Enumerates the sub-package events, each carrying a fixed snake_case string in event for
 * reporting.
 */
package com.didi.drn.subpackage

enum class SubPackageEvent(val event: String = "") {
  Start("start"),
  Request_Fail("request_fail"),
  Download_Fail("download_fail"),
  Load_Fail("load_fail"),
  Unknown_Fail("unknown_fail"),
  Timeout_Fail("timeout_fail"),
  Page_Exit("page_exit"),
  Module_Invalidate("module_invalidate"),
  End("end")
}

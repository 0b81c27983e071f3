/*
 * Declares no members, so implementing or referencing it adds nothing.
 */
package com.didichuxing.upgrade.report;

public interface ReportConstant {
}

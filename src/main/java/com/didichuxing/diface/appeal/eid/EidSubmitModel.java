/*
 * Declares no members; the appeal screen submits eid data through SubmitModel.submitEid instead.
 */
package com.didichuxing.diface.appeal.eid;

public class EidSubmitModel {
}

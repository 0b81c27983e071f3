/*
 * Declares an empty outer class whose only member is an empty nested interface.
 */
package com.zenvinia.onecar.component.mapflow.impl;

public class UseMapFlowHelper {

    public interface UseMapFlowInPresenter {
    }

}

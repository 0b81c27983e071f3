/*
 * Marks an interceptor's entry and exit in the call's InterceptorTree, pushing on start and
 * popping on end, and does nothing without a RequestContext.
 */
package com.didiglobal.rabbit.stat;

import okhttp3.Interceptor;

public class ContextHandler {

  public static void icpStart(Interceptor icp, RequestContext context) {
    if (context != null) {
      InterceptorTree tree = context.tree;
      tree.push(icp);
    }
  }

  public static void icpEnd(Interceptor icp, RequestContext context) {
    if (context != null) {
      InterceptorTree tree = context.tree;
      tree.pop();
    }
  }

}

/*
 * Lets a context supply the page name that AspectJHandler logs for clicks.
 */
package com.didi.safety.aspectj;

public interface IPage {
    String getPageName();
}

package com.sdk.address.address.confirm.search.page;

/**
 * Controls the map pages of the search confirm screen and follows the host's lifecycle.
 */
public interface IPageController {

    void onResume();

    void onPause();

    void destroy();
}

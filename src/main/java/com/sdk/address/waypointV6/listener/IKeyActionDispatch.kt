package com.sdk.address.waypointV6.listener

/**
 * Marks a view laid over the way point page (a popup or guide added to the decor view) that
 * handles the back key itself: the page sends it the back key through View.onKeyUp instead of
 * closing.
 */
interface IKeyActionDispatch

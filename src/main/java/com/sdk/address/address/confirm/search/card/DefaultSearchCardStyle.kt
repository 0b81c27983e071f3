/*
 * Uses SearchCardStyle exactly as it is and overrides none of its values.
 */
package com.sdk.address.address.confirm.search.card

class DefaultSearchCardStyle : SearchCardStyle()

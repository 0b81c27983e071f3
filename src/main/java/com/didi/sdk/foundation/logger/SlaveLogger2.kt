/*
 * SlaveLogger typed as LoggerI2 so Logger can use it as its default delegate.
 */
package com.didi.sdk.foundation.logger

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
class SlaveLogger2 : SlaveLogger(), LoggerI2

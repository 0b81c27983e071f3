// What a bundle loader is asked to load; each loader takes its own kind (main, base/common, sub-package,
// local dev, lock request).
package com.draberio.bundle.manager.core.loader.model

interface BundleLoadParams

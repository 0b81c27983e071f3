package com.didi.drn.trace.util

import com.didi.drn.util.Logger

/**
 * Normalizes DRN bundle source URL raw strings into UI-safe paths.
 *
 * Pass `null` (or an empty string) to get `null` back.
 */
internal object BundlePathNormalizer {

    /**
     * Internal-storage prefixes whose paths we want to shorten to a sandbox-relative
     * representation. The trailing `/files/` segment is what we look for; if absent
     * we fall back to one segment past the prefix.
     */
    private val storagePrefixes = listOf(
        "/data/user/",
        "/data/data/",
        "/storage/emulated/0/Android/data/",
        "/storage/emulated/0/Android/obb/",
        "/sdcard/Android/data/",
        "/sdcard/Android/obb/",
    )

    private val schemePrefixes = listOf("assets://", "file://")

    /**
     * Maximum length of the normalized output. Longer results are head-truncated
     * to a `…/`-prefixed tail.
     */
    const val MAX_BUNDLE_PATH_LEN = 256

    /**
     * Returns the normalized form of [rawSourceURL], or `null` if the input is
     * blank or [kotlin.runCatching] traps an unexpected throwable.
     *
     * Algorithm
     * ---------
     * 1. Trim.
     * 2. Strip `?query` / `#fragment`.
     * 3. Strip a known scheme prefix (`assets://`, `file://`).
     * 4. For HTTP(S): drop the origin, keep only the path component.
     * 5. For known internal-storage prefixes ([storagePrefixes]): drop the prefix; if the
     *    remainder still contains `/files/`, drop everything up to and including that
     *    segment; otherwise drop the first segment after the prefix.
     * 6. Collapse repeated slashes; strip any leading slash.
     * 7. If the result is empty → return `null`.
     * 8. If the result is longer than [MAX_BUNDLE_PATH_LEN] characters, keep only its
     *    last `MAX_BUNDLE_PATH_LEN - 2` characters (starting after the first `/` in
     *    them, if any) behind a `\u2026/` prefix, so the tail of the path stays visible.
     *
     * Examples
     * --------
     * - `null` / `""` / `"   "` → `null`
     * - `"assets://ihhh/android/foo.js"` → `"ihhh/android/foo.js"`
     * - `"file:///data/user/0/bdpackage.pkg/files/ihhh/android/foo.js?v=1#a"` → `"ihhh/android/foo.js"`
     * - `"http://example.com/ihhh/android/foo.js"` → `"ihhh/android/foo.js"`
     * - `"/data/user/0/bdpackage.x/files/foo.js"` → `"foo.js"`
     * - `"/data/data/pkg/files/subdir/foo.js"` → `"subdir/foo.js"`
     *
     * @param rawSourceURL a JS source URL, device file path, or HTTP URL.
     *   `null` / empty is a no-op.
     * @return the normalized form, or `null` when [rawSourceURL] was `null` / empty /
     *   blank / collapsed to empty by the algorithm / threw inside [normalize].
     */
    fun normalize(rawSourceURL: String?): String? {
        // A blank string passes this check, trims to empty in shortenPath and comes back as null
        // from the empty-result step.
        if (rawSourceURL.isNullOrEmpty()) return null
        // Any throwable from shortenPath is logged with the raw input and turned into null, so
        // callers never see an exception.
        return runCatching { shortenPath(rawSourceURL) }
            .onFailure { e ->
                Logger.log("BundlePathNormalizer", "normalize failed raw=$rawSourceURL reason=${e.message}")
            }
            .getOrNull()
    }

    private fun shortenPath(input: String): String? {
        var s = input.trim()

        // Step 2: strip `?query` / `#fragment`.
        s.indexOf('?').takeIf { it >= 0 }?.let { s = s.substring(0, it) }
        // Both cuts use the first occurrence, so the result ends at whichever of '?' or '#' comes
        // first.
        s.indexOf('#').takeIf { it >= 0 }?.let { s = s.substring(0, it) }

        // Step 3: strip known scheme prefixes.
        for (p in schemePrefixes) {
            if (s.startsWith(p)) {
                s = s.substring(p.length)
                break
            }
        }

        // Step 4: HTTP(S) — drop scheme + origin, keep only the path component.
        if (s.startsWith("http://") || s.startsWith("https://")) {
            // Drop the first "host..." segment: find the next '/' after "://" + 3.
            val originEnd = s.indexOf('/', s.indexOf("://") + 3)
            s = if (originEnd >= 0) s.substring(originEnd + 1) else ""
        }

        // Step 5: known local prefixes — sandbox-shorten.
        for (p in storagePrefixes) {
            // Only the first matching prefix applies; "/data/user/" must be checked as written,
            // since a remainder like "0/pkg/files/a.js" still needs the files search.
            if (s.startsWith(p)) {
                s = s.substring(p.length)
                // Drop the `<pkg>/files/` segment if present.
                val filesIdx = s.indexOf("/files/")
                if (filesIdx >= 0) {
                    s = s.substring(filesIdx + "/files/".length)
                } else {
                    // Fallback: drop the first segment.
                    val nextSlash = s.indexOf('/')
                    // Example: "/data/user/0/pkg/a.js" has no "/files/", so only "0/" is dropped,
                    // giving "pkg/a.js"; with no slash at all the remainder is kept whole.
                    if (nextSlash >= 0) s = s.substring(nextSlash + 1)
                }
                break
            }
        }

        // Step 6: collapse repeated slashes; strip any leading slash.
        s = s.replace(Regex("/{2,}"), "/").trimStart('/')

        // Step 7: empty.
        if (s.isEmpty()) return null

        // Step 8: head-truncate to MAX_BUNDLE_PATH_LEN (up to 254 chars + "…/" prefix).
        // The tail's start is snapped to the next '/' boundary when one lies in the
        // window. Falls back to a hard cut if no '/' lives in the forward window —
        // better to land mid-segment than emit a > max-length string.
        if (s.length > MAX_BUNDLE_PATH_LEN) {
            // Example: length 300 gives naiveStart 46, a 254-char tail, plus the 2-char "…/" for
            // exactly 256.
            val naiveStart = s.length - (MAX_BUNDLE_PATH_LEN - 2) // "…/" takes 2 chars
            val nextSlash = s.indexOf('/', naiveStart)
            // Snapping forward only shortens the tail; a slash in the last position is ignored so
            // the tail is never empty.
            val tailStart = if (nextSlash in naiveStart until s.length - 1) nextSlash + 1 else naiveStart
            return "\u2026/" + s.substring(tailStart)
        }
        return s
    }
}

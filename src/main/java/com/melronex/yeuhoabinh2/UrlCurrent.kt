package com.melronex.yeuhoabinh2

// Apart from MainActivity.kt: on the JVM these would clash with the accessors of urlCurrent.
fun getUrlCurrent(): String = urlCurrent

/**
 * Sets the same top-level urlCurrent that getUrlCurrent reads.
 */
fun setUrlCurrent(url: String) {
    urlCurrent = url
}

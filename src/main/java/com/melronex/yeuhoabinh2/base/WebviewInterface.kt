package com.melronex.yeuhoabinh2.base

/**
 * showInterstitialAds calls doIt on the UI thread, so doIt may touch the WebView.
 */
interface WebviewInterface {
    /** Builds and shows the page for the fields last submitted. */
    fun doIt()
}

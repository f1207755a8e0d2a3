package com.melronex.yeuhoabinh2.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.hlofficial.xemngaytotxautoantap.R

/**
 * A tab: one WebView on a bundled page whose form calls the tab's WebAppInterface.
 */
open class BaseFragment : Fragment() {

    /**
     * attachToRoot is false because the FragmentManager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_webview, container, false)

    /**
     * Call this only while the view exists, because requireView throws before onCreateView and
     * after onDestroyView.
     */
    fun initWebview() {
        // The pages' forms run JavaScript.
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
    }

    /**
     * The trailing slash makes relative links and scripts in html resolve inside the tab's asset
     * folder rather than beside it.
     */
    fun loadDataWebView(tag: String, html: String) {
        requireView().findViewById<WebView>(R.id.webView)
            .loadDataWithBaseURL("file:///android_asset/$tag/", html, "text/html", "UTF-8", null)
    }

    /** Two-digit form of a day or month ("5" gives "05"); a year stays as it is. */
    fun dayToString(value: String): String = value.padStart(2, '0')

    /**
     * Stand-in for the ad network: no ad SDK is used, so showInterstitialAds shows nothing and
     * goes straight on to doIt on the UI thread (the page's JavaScript calls submitForm off it).
     */
    abstract inner class WebAppInterfaceBase : WebviewInterface {
        fun showInterstitialAds() {
            requireActivity().runOnUiThread { doIt() }
        }
    }
}

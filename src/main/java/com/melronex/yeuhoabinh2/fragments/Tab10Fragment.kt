/*
 * Shows a page bundled with the app in the fragment's WebView and exposes a bridge object to it.
 * When the page calls submitForm, the string it sends is stored and showInterstitialAds is called.
 * In doIt, which is the WebviewInterface override, the result page is built from the asset name
 * tab10/mol/hl with Config().loadFullHtml and shown with loadDataWebView.
 */
package com.melronex.yeuhoabinh2.fragments

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.hlofficial.xemngaytotxautoantap.R
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.base.WebviewInterface
import com.melronex.yeuhoabinh2.getUrlCurrent
import com.melronex.yeuhoabinh2.setUrlCurrent
import com.melronex.yeuhoabinh2.util.Config

class Tab10Fragment : BaseFragment() {
    val TAG = "tab10"

    /**
     * Asset prefix "tab10/mol/"; doIt appends "hl" to it to name the result file.
     */
    val pre = TAG + "/mol/"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()

        // The URL is recorded before it is loaded, so getUrlCurrent returns this page's address.
        setUrlCurrent("file:///android_asset/$TAG/index.html")
        requireView().findViewById<WebView>(R.id.webView).loadUrl(getUrlCurrent())

        // The page's scripts reach this bridge under the name "Android".
        requireView().findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(), "Android")

    }

    inner class WebAppInterface : BaseFragment.WebAppInterfaceBase(), WebviewInterface {

        var data: String = ""

        @JavascriptInterface
        fun submitForm(
            data: String,
        ) {
            this.data = data
            // The string is only stored here; the result page is built in doIt.
            showInterstitialAds()
        }

        override fun doIt() {

            val hashMap = HashMap<String, String>()
            // An empty replacement map and a null body are passed, so the page comes from the
            // tab10/mol/hl file alone.
            val html = Config().loadFullHtml(activity, pre + "hl", true, hashMap, null, TAG)
            loadDataWebView(TAG, html)

        }
    }

    companion object {
        fun newInstance(instance: Int): Tab10Fragment {
            val args = Bundle()
            // Every tab fragment stores its instance number under this same key.
            args.putInt("com.hlofficial.xemngaytotxautoantap", instance)
            val fragment = Tab10Fragment()
            fragment.arguments = args
            return fragment
        }
    }

}

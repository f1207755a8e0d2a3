/*
 * Picks a season result page from a date and an hour. submitForm stores the hour, day, month and
 * year sent by the page, then calls showInterstitialAds. In doIt the day and month choose one of
 * four season codes, and Config().loadFullHtml loads tab2/mol/mol_<season>_<hour> with a
 * replacement map. The map adds a heading and points relative image paths at the app's assets, and
 * loadDataWebView shows the result.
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

class Tab2Fragment : BaseFragment() {
    val TAG = "tab2"

    val pre = TAG + "/mol/"


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()

        setUrlCurrent("file:///android_asset/$TAG/index.html")
        requireView().findViewById<WebView>(R.id.webView).loadUrl(getUrlCurrent())

        requireView().findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(), "Android")

    }


    inner class WebAppInterface : BaseFragment.WebAppInterfaceBase(), WebviewInterface {

        var gio: String = ""
        var ngay: String = ""
        var thang: String = ""
        var nam: String = ""

        @JavascriptInterface
        fun submitForm(
            gio: String,
            ngay: String,
            thang: String,
            nam: String,
        ) {
            this.gio = gio
            this.ngay = ngay
            this.thang = thang
            this.nam = nam
            showInterstitialAds()
        }

        override fun doIt() {

            val hashMap = HashMap<String, String>().apply {
                put("#head", "<center><h2>Kết quả</h2></center>")
                put("<img src=\"images/", "<img src=\"file:///android_asset/$TAG/images/")
            }

            // toInt throws on empty or non-numeric text; "05" gives 5.
            val ngay1 = ngay.toInt()
            val thang1 = thang.toInt()

            var season: String? = null


            // Season picked from the day and month
            if ((ngay1 >= 5 && thang1 == 4) || thang1 == 5 || thang1 == 6 || (ngay1 <= 6 && thang1 == 7)) {
                season = "xuan"
            } else if ((ngay1 >= 7 && thang1 == 7) || thang1 == 8 || thang1 == 9 || (ngay1 <= 7 && thang1 == 10)) {
                season = "ha"
            } else if ((ngay1 <= 5 && thang1 == 1) || (ngay1 >= 8 && thang1 == 10) || thang1 == 11 || thang1 == 12) {
                season = "thu"
            } else if ((ngay1 <= 4 && thang1 == 4) || (ngay1 >= 6 && thang1 == 1) || thang1 == 2 || thang1 == 3) {
                // A month outside 1 to 12 leaves season null, giving a name like tab2/mol/mol_null_
                // followed by the hour.
                season = "dong"
            }

            // With season ha and hour "3" the asset name is tab2/mol/mol_ha_3.
            val html = Config().loadFullHtml(
                activity,
                pre + "mol_" + season + "_" + gio,
                true,
                hashMap,
                null,
                TAG
            )
            loadDataWebView(TAG, html)

        }
    }

    companion object {
        fun newInstance(instance: Int): Tab2Fragment {
            val args = Bundle()
            // The instance number is kept in the fragment's arguments under this key.
            args.putInt("com.hlofficial.xemngaytotxautoantap", instance)
            val fragment = Tab2Fragment()
            fragment.arguments = args
            return fragment
        }
    }

}

/*
 * Loads a local page into a WebView, takes a birth date and time typed there through a JavaScript
 * bridge named "Android", and shows a stem-branch chart page built from it. submitForm stores the
 * hyphen-stripped values in WebAppInterface's fields and calls showInterstitialAds. doIt reads
 * those fields, computes the chart with CanChi, chooses an asset whose name comes from the encoded
 * result, and loads the filled HTML back into the WebView. Because doIt parses the fields, they
 * must be filled by submitForm first.
 */
package com.melronex.yeuhoabinh2.fragments

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.hlofficial.xemngaytotxautoantap.R
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.base.WebviewInterface
import com.melronex.yeuhoabinh2.urlCurrent
import com.melronex.yeuhoabinh2.util.CanChi
import com.melronex.yeuhoabinh2.util.Config
import com.melronex.yeuhoabinh2.util.Utils
import com.melronex.yeuhoabinh2.util.Vietnamese

class Tab3Fragment : BaseFragment() {
    val TAG: String = "tab3"
    val pre = TAG + "/mol/"

    // Returns the text between <tagName> and </tagName> in the gzipped asset
    fun loadFullBody(filenames: String, tagName: String): String {
        val htmlContent = Utils().ReadFromfileGzip(filenames, context)
        Log.d(TAG, "filenames = $filenames")
        Log.d(TAG, "body = $htmlContent")
        Log.d(TAG, "body length: " + htmlContent.length)
        // The +2 skips the '<' and '>' of the opening tag, so the body starts right after it. For
        // tagName "ab" found at index 10, the body starts at 10 + 2 + 2 = 14.
        val posBodyStart = htmlContent.indexOf("<$tagName>") + tagName.length + 2
        // If either tag is missing, indexOf gives -1, and substring then throws an exception
        // instead of returning an empty string.
        val posBodyEnd = htmlContent.indexOf("</$tagName>")
        val bodyString = htmlContent.substring(posBodyStart, posBodyEnd)
        return bodyString
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        urlCurrent = "file:///android_asset/$TAG/index.html"
        this.view!!.findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
        this.view!!.findViewById<WebView>(R.id.webView).addJavascriptInterface(
            WebAppInterface(),
            "Android"
        )
    }

    /**
     * Inner so that doIt can call the fragment's loadDataWebView and read its activity.
     */
    inner class WebAppInterface : WebAppInterfaceBase(), WebviewInterface{
        var day: String = ""
        var month: String = ""
        var year: String = ""
        var gio: String = ""
        var phut: String = ""

        @JavascriptInterface
        fun submitForm(day: String, month: String, year: String,gio:String, phut:String) {
            // Xử lý dữ liệu được gửi từ JavaScript
            this.day = day.replace("-", "")
            this.month = month.replace("-", "")
            this.year = year.replace("-", "")
            this.gio= gio.replace("-","")
            this.phut = phut.replace("-","")

            showInterstitialAds()
        }

        override fun doIt(){
            // toInt throws NumberFormatException on empty or non-numeric text, as the fields hold
            // before submitForm runs.
            val sonam = year.toInt()
            val sothang = month.toInt()
            val songay = day.toInt()
            val gio = gio.toInt()
            val mingio = phut.toInt()

            val kq1 = CanChi(sonam, sothang, songay,gio,mingio)
            // Year stem and hour stem joined by one space.
            val cangio = kq1.canNam + " "+kq1.canGio

            val map = HashMap<String,String>()
            map["###1"] = "<p><span class=\"title1\">Thông tin lá số</span><br>- Ngày Sinh Tây Lịch: $day/$month/$year "+
                    "<br>- Ngày Sinh Âm Lịch: ${kq1.lich.lunar.day}/${kq1.lich.lunar.month}/${kq1.lich.lunar.year}" +
                    "<br>- Tứ Trụ: năm ${kq1.canChiNam}, tháng ${kq1.canChiThang}, ngày ${kq1.canChiNgay}, giờ ${kq1.canChiGio}"+
                    "<br>- Lưỡng Đầu Kiềm: $cangio\n</p>"
            map["###2"] = " Dựa theo Tứ Trụ, quý bạn sinh vào năm ${kq1.canChiNam}, tháng ${kq1.canChiThang}, ngày ${kq1.canChiNgay}, giờ ${kq1.canChiGio}"+
                    "<br>- Lưỡng Đầu Kiềm: $cangio"
            // Maps the relative image path to a path without the leading "../".
            map["../images/menubg.jpg"] = "images/menubg.jpg"
            // Spaces are dropped before encoding, so "A B" plus "C D" becomes "ABCD", and the
            // asset name becomes "tab3/mol/hl" followed by the encoded text.
            val sourceText = Vietnamese.Encode("$cangio${kq1.canChiGio}".replace(" ",""))
            val htmlContent = Config().loadFullHtml(activity,pre+"hl"+sourceText,true,map,null,TAG)
            loadDataWebView(TAG,htmlContent)
        }
    }


	companion object{
		fun newInstance(instance:Int) : Tab3Fragment{
			val args = Bundle()
			// Stores the instance number under this key in the fragment's arguments.
			args.putInt("com.hlofficial.xemngaytotxautoantap", instance)
			val fragment = Tab3Fragment()
			fragment.arguments = args
			return fragment
		}
	}
}

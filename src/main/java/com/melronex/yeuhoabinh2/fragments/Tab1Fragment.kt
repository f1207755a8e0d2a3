/*
 * Answers "is this a good day" questions from asset files. The page sends a task type and a date
 * to submitForm, which stores them. doIt then normalises the date and calls loadBodyHtml. That
 * method reads gzip or plain files under tab1/mol/hl, gives a verdict and builds the result HTML.
 * Its links are rewritten so that a tap goes to the page's submitForm instead of navigating. The
 * result is wrapped by Config().loadFullHtml and shown with loadDataWebView.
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
import com.melronex.yeuhoabinh2.getUrlCurrent
import com.melronex.yeuhoabinh2.setUrlCurrent
import com.melronex.yeuhoabinh2.util.Config
import com.melronex.yeuhoabinh2.util.Utils
import org.jsoup.Jsoup

class Tab1Fragment : BaseFragment() {
    val TAG = "tab1"

    val pre = TAG + "/mol/"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()

        setUrlCurrent("file:///android_asset/$TAG/index.html")
        requireView().findViewById<WebView>(R.id.webView).loadUrl(getUrlCurrent())

        requireView().findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(), "Android")

    }

    /**
     * The file to read is chosen by type. For melronex it is hl plus year, month and day. For any
     * other type it is hl plus type, year and month, for example "totmuaxe", "2024", "6" gives
     * tab1/mol/hltotmuaxe20246.
     */
    private fun loadBodyHtml(
        isZipped: Boolean,
        ngay: String,
        thang: String,
        nam: String,
        type: String
    ): String {
        var filenames =
            TAG + "/mol/hl"

        if (type == "melronex") {
            filenames += nam + thang + ngay;
        } else {
            filenames += type + nam + thang;
        }
        println("filenames = $filenames");
        val body = (if (isZipped) Utils().ReadFromfileGzip(filenames, context)
        else Utils().ReadFromfile(filenames, context))
        println("body = $body");
        val date = "$ngay/$thang/$nam";

        // The file is split on "###" and trailing empty parts are dropped. parts[0] decides the
        // verdict and parts[1] is added for task types, so a file with no "###" makes parts[1]
        // throw.
        val parts = body.split("###".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var verdict = ""

        // The verdict is Tốt only if the first part contains the text "ngay/thang/nam" exactly as
        // passed in, for example "5/6/2024".
        if (parts[0].contains(date)) {
            verdict = "Tốt";
        } else {
            verdict = "Xấu";
        }

        // Maps each task type to the label shown in the verdict sentence.
        val listTot = HashMap<String, String>().apply {
            put("totmuanha", "Mua nhà, mua đất")
            put("totkhaitruong", "Khai trương mở hàng")
            put("totnhanchuc", "Nhậm chức")
            put("totmuaxe", "Mua xe")
            put("totdotranlopmai", "Đổ trần lợp mái")
            put("totxau", "Xem ngày tốt xấu")
            put("totdatbepsuabep", "Dặt bếp sửa bếp")
            put("totantang", "An táng")
            put("totkethon", "Kết hôn")
            put("hoangdao", "Xem ngày hoàng đạo hắc đạo")
            put("totdongtho", "Động thổ")
            put("totxuathanh", "Xuất hành")
            put("totnhaptrachnhamoi", "Nhập trạch")
            put("totkyhopdong", "Ký hợp đồng")
            put("totxaydung", "Xây dựng")


        }


        var html =
            "<div class=\"ngayhientai\">\n" +
                    "            Ngày $date là ngày <b>${verdict}</b> cho việc ${listTot.get(type)}.\n" +
                    "        </div>"

        // hoangdao replaces the sentence: Tốt is shown as Hoàng đạo and anything else as Hắc đạo.
        if (type == "hoangdao") {
            html =
                "<div class=\"ngayhientai\">\n" +
                        "            Ngày $date là ngày <b>${
                            if (verdict == "Tốt") "Hoàng đạo" else "Hắc đạo"
                        }</b>.\n" +
                        "        </div>"
        }

        // The day file is always read, whatever the type
        var resultBody = if (isZipped) Utils().ReadFromfileGzip(TAG + "/mol/hl" + nam + thang + ngay, context)
        else Utils().ReadFromfile(TAG + "/mol/hl" + nam + thang + ngay, context)

        if (type != "melronex") {
            // For task types the verdict, the day file and part 1 of the task file are joined; for
            // melronex only the day file is shown.
            html = html + resultBody + parts[1];
            resultBody = html;
        }

        var string = "<center><h2><font color=\"red\">KẾT QUẢ</font></h2></center>" +
                "<br />" + resultBody;


        // Each anchor gets an onclick that calls the page's submitForm with its own href. The href
        // is read before the next step sets every href to "#", so a tap runs the script and does
        // not navigate away.
        val doc = Jsoup.parse("<br />$string")
        for (element in doc.select("a")) {
            element.attr("onclick", "submitForm('${element.select("a").attr("href")}')")
        }
        doc.select("a").attr(
            "href", "#"
        )

        // Only the inner HTML of the body is returned, for loadFullHtml to place in its page.
        return doc.body().html()
    }


    inner class WebAppInterface : BaseFragment.WebAppInterfaceBase(), WebviewInterface {

        /**
         * These hold the last values sent by submitForm until doIt reads them; doIt overwrites the
         * date fields with their normalised forms.
         */
        var type: String = ""
        var ngay: String = ""
        var thang: String = ""
        var nam: String = ""

        @JavascriptInterface
        fun submitForm(
            type: String,
            ngay: String,
            thang: String,
            nam: String,
        ) {
            this.type = type
            this.ngay = ngay
            this.thang = thang
            this.nam = nam
            showInterstitialAds()
        }

        override fun doIt() {
            Log.d(TAG, "ngay= " + ngay)
            // For melronex, ngay carries a link whose text after the last '=' is
            // day-month-year, for example "x=5-6-2024" gives 5, 6, 2024.
            if (type == "melronex") {
                // lastIndexOf gives -1 when there is no '=', so the start becomes 0 and the whole
                // string is kept.
                val dateStart = ngay.lastIndexOf("=") + 1
                ngay = ngay.substring(dateStart)

                Log.d(TAG, "ngay= " + ngay)

                // Needs at least three parts after splitting, or dateParts[1] and dateParts[2] throw.
                val dateParts = ngay.replace("-", "#").split("#")
                ngay = dateParts[0]

                Log.d(TAG, "ngay2= " + ngay)

                thang = dateParts[1]
                nam = dateParts[2]
            }

            // Dashes are removed from all three parts before dayToString is applied, for melronex
            // and task types alike.
            ngay = dayToString(ngay.replace("-", ""));
            thang = dayToString(thang.replace("-", ""));
            nam = dayToString(nam.replace("-", ""));
            val hashMap = HashMap<String, String>()
            // true selects the gzip reader for every file loadBodyHtml opens.
            val body = loadBodyHtml(true, ngay, thang, nam, type)

            // The prefix "tab1/mol/" is passed together with the built body.
            val html = Config().loadFullHtml(activity, pre, true, hashMap, body, TAG)
            loadDataWebView(TAG, html)

        }
    }

    companion object {
        fun newInstance(instance: Int): Tab1Fragment {
            val args = Bundle()
            // The instance number is stored under the same key used by the other tabs.
            args.putInt("com.hlofficial.xemngaytotxautoantap", instance)
            val fragment = Tab1Fragment()
            fragment.arguments = args
            return fragment
        }
    }

}

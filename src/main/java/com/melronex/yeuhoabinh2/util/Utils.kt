package com.melronex.yeuhoabinh2.util

import android.content.Context
import java.util.zip.GZIPInputStream

class Utils {
    /** The UTF-8 text of an asset. */
    fun ReadFromfile(fileName: String, context: Context?): String =
        context!!.assets.open(fileName).bufferedReader().use { it.readText() }

    /** The UTF-8 text of a gzipped asset. */
    fun ReadFromfileGzip(fileName: String, context: Context?): String =
        GZIPInputStream(context!!.assets.open(fileName)).bufferedReader().use { it.readText() }
}

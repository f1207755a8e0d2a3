package com.melronex.yeuhoabinh2.util

import android.content.Context

class Config {
    /**
     * The page to show: without a body, the asset [filenames] itself; with one, the tab's own
     * start page `<tag>/index.html` with the body set in at its `<!--body-->` mark. Then every
     * key of [map] in the page is replaced by its value.
     */
    fun loadFullHtml(
        context: Context?,
        filenames: String,
        isZipped: Boolean,
        map: HashMap<String, String>,
        body: String?,
        tag: String
    ): String {
        // When a body is given, filenames and isZipped are ignored.
        var html = if (body != null) Utils().ReadFromfile("$tag/index.html", context).replace("<!--body-->", body)
        else if (isZipped) Utils().ReadFromfileGzip(filenames, context)
        else Utils().ReadFromfile(filenames, context)
        // Each replacement works on text already replaced, in HashMap order, which is unspecified.
        // A value that contains another key may therefore be replaced again.
        for ((key, value) in map) html = html.replace(key, value)
        return html
    }
}

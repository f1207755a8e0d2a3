package com.melronex.yeuhoabinh2.util

import java.text.Normalizer

object Vietnamese {
    /** The text without Vietnamese marks, for an asset name: "GiápBínhBínhTý" gives "GiapBinhBinhTy". */
    fun Encode(text: String): String =
        Normalizer.normalize(text, Normalizer.Form.NFD).replace("\\p{M}".toRegex(), "")
            .replace('đ', 'd').replace('Đ', 'D')
}

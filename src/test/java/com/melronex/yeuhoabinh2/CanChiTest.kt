/*
 * Checks the lunar conversion and the stem-branch names against known dates, and checks that
 * Encode strips Vietnamese marks.
 */
package com.melronex.yeuhoabinh2

import com.melronex.yeuhoabinh2.util.CanChi
import com.melronex.yeuhoabinh2.util.Vietnamese
import org.junit.Assert.assertEquals
import org.junit.Test

class CanChiTest {
    /**
     * Renders a lunar date as day/month/year, adding "leap" for a leap month.
     */
    private fun lunar(c: CanChi) = with(c.lich.lunar) { "$day/$month/$year" + if (leap) " leap" else "" }

    @Test
    fun lunarDateFollowsLeapMonthsAndTet() {
        // 22 March 2023 opens the leap second month, and the day before is the 30th of the
        // ordinary second month.
        assertEquals("1/2/2023 leap", lunar(CanChi(2023, 3, 22, 12, 0)))
        assertEquals("30/2/2023", lunar(CanChi(2023, 3, 21, 12, 0)))
        val beforeTet = CanChi(2024, 2, 9, 12, 0)
        assertEquals("30/12/2023", lunar(beforeTet))
        assertEquals("Quý Mão", beforeTet.canChiNam)
        assertEquals("Ất Sửu", beforeTet.canChiThang)
    }

    @Test
    fun hourTakesItsBranchFromThePeriodAndItsStemFromTheDay() {
        // Hour 23 maps to Tý together with hour 0, and it still takes this solar day's Giáp stem.
        assertEquals("Giáp Tý", CanChi(2024, 2, 10, 23, 30).canChiGio)
        assertEquals("Giáp Tý", CanChi(2024, 2, 10, 0, 59).canChiGio)
        assertEquals("Ất Sửu", CanChi(2024, 2, 10, 1, 0).canChiGio)
        val atDay = CanChi(2024, 2, 11, 13, 0)
        assertEquals("Ất Tỵ", atDay.canChiNgay)
        assertEquals("Quý Mùi", atDay.canChiGio)
    }

    @Test
    fun encodeDropsTheMarks() {
        assertEquals("GiapBinhBinhTy", Vietnamese.Encode("GiápBínhBínhTý"))
        assertEquals("DinhDau", Vietnamese.Encode("ĐinhDậu"))
    }
}

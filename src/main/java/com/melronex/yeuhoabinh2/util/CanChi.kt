/*
 * Converts a solar date to the Vietnamese lunar date and names the stem and branch of its year,
 * month, day and hour. solarToLunar first finds the new moon that starts the date's month. It then
 * finds the 11th months that bracket that new moon and any leap month between them. The
 * stem-branch properties are modular arithmetic on the lunar year, the lunar month and the Julian
 * day number. Property initializers run top to bottom, so lich must stay above everything that
 * reads it.
 */
package com.melronex.yeuhoabinh2.util

import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.sin

/**
 * The Vietnamese lunar date (time zone UTC+7) of a solar date and hour, with the stem-branch
 * (can chi) of its year, month, day and hour.
 */
class CanChi(nam: Int, thang: Int, ngay: Int, gio: Int, phut: Int) {

    class Date(val day: Int, val month: Int, val year: Int, val leap: Boolean)

    class Lich(val jd: Int, val lunar: Date)

    val lich = solarToLunar(ngay, thang, nam)

    /**
     * Each branch covers two hours starting at an odd hour, and 23 wraps round with 0. So 23 and 0
     * give 0 (Tý), 1 gives Sửu and 13 gives 7 (Mùi). Hour 23 still takes this solar day's stem.
     */
    private val chiGio = (gio + 1) / 2 % 12
    private val canNgay = (lich.jd + 9) % 10

    val canNam = CAN[(lich.lunar.year + 6) % 10]
    /**
     * The hour stem follows from the day stem. For example, 2024-02-11 has day number 2460352, so
     * canNgay is (2460352 + 9) % 10 = 1 (Ất), and 13:00 gives (1 * 2 + 7) % 10 = 9 (Quý).
     */
    val canGio = CAN[(canNgay * 2 + chiGio) % 10]
    val canChiNam = canNam + " " + CHI[(lich.lunar.year + 8) % 12]
    /**
     * The month stem advances by one for each month counted across years. Lunar month 1 of 2024
     * gives (24288 + 1 + 3) % 10 = 2, Bính, and its branch is Dần.
     */
    val canChiThang = CAN[(lich.lunar.year * 12 + lich.lunar.month + 3) % 10] + " " + CHI[(lich.lunar.month + 1) % 12]
    val canChiNgay = CAN[canNgay] + " " + CHI[(lich.jd + 1) % 12]
    val canChiGio = canGio + " " + CHI[chiGio]

    companion object {
        private val CAN = arrayOf("Giáp", "Ất", "Bính", "Đinh", "Mậu", "Kỷ", "Canh", "Tân", "Nhâm", "Quý")
        private val CHI = arrayOf("Tý", "Sửu", "Dần", "Mão", "Thìn", "Tỵ", "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi")
        private const val TZ = 7.0
        private const val MONTH = 29.530588853
        private const val DR = PI / 180

        /** Julian day number of a Gregorian date. */
        private fun jdFromDate(dd: Int, mm: Int, yy: Int): Int {
            // Months are counted from March, so the leap day falls at the end of the counted year.
            // For 2024-02-10: a = 1, y = 6823 and m = 11, which gives 2460351.
            val a = (14 - mm) / 12
            val y = yy + 4800 - a
            val m = mm + 12 * a - 3
            return dd + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045
        }

        /** Day number of the k-th new moon after 1900-01-01, at UTC+7. */
        private fun newMoonDay(k: Int): Int {
            val t = k / 1236.85
            val t2 = t * t
            val t3 = t2 * t
            var jd1 = 2415020.75933 + 29.53058868 * k + 0.0001178 * t2 - 0.000000155 * t3
            jd1 += 0.00033 * sin((166.56 + 132.87 * t - 0.009173 * t2) * DR)
            val m = (359.2242 + 29.10535608 * k - 0.0000333 * t2 - 0.00000347 * t3) * DR
            val mpr = (306.0253 + 385.81691806 * k + 0.0107306 * t2 + 0.00001236 * t3) * DR
            val f = (21.2964 + 390.67050646 * k - 0.0016528 * t2 - 0.00000239 * t3) * DR
            val c1 = (0.1734 - 0.000393 * t) * sin(m) + 0.0021 * sin(2 * m) -
                0.4068 * sin(mpr) + 0.0161 * sin(2 * mpr) - 0.0004 * sin(3 * mpr) +
                0.0104 * sin(2 * f) - 0.0051 * sin(m + mpr) - 0.0074 * sin(m - mpr) +
                0.0004 * sin(2 * f + m) - 0.0004 * sin(2 * f - m) - 0.0006 * sin(2 * f + mpr) +
                0.0010 * sin(2 * f - mpr) + 0.0005 * sin(2 * mpr + m)
            val deltat = if (t < -11) 0.001 + 0.000839 * t + 0.0002261 * t2 - 0.00000845 * t3 - 0.000000081 * t * t3
            else -0.000278 + 0.000265 * t + 0.000262 * t2
            return floor(jd1 + c1 - deltat + 0.5 + TZ / 24).toInt()
        }

        /** Which of the twelve 30-degree arcs the sun's longitude is in at the start of a day. */
        private fun sunLongitude(jdn: Int): Int {
            val t = (jdn - 2451545.5 - TZ / 24) / 36525
            val t2 = t * t
            val m = (357.52910 + 35999.05030 * t - 0.0001559 * t2 - 0.00000048 * t * t2) * DR
            val l0 = 280.46645 + 36000.76983 * t + 0.0003032 * t2
            val dl = (1.914600 - 0.004817 * t - 0.000014 * t2) * sin(m) +
                (0.019993 - 0.000101 * t) * sin(2 * m) + 0.000290 * sin(3 * m)
            val l = (l0 + dl) * DR
            return floor((l - 2 * PI * floor(l / (2 * PI))) / PI * 6).toInt()
        }

        /** Start of the 11th lunar month (the one holding the winter solstice) of a year. */
        private fun lunarMonth11(yy: Int): Int {
            val k = floor((jdFromDate(31, 12, yy) - 2415021) / MONTH).toInt()
            val nm = newMoonDay(k)
            // Arc 9 starts at 270 degrees. If the sun has already reached it at this new moon, the
            // solstice fell in the month before, so that earlier month is month 11.
            return if (sunLongitude(nm) >= 9) newMoonDay(k - 1) else nm
        }

        /** How many months after month 11 starting at a11 the leap month comes. */
        private fun leapMonthOffset(a11: Int): Int {
            val k = floor((a11 - 2415021.076998695) / MONTH + 0.5).toInt()
            var i = 1
            var arc = sunLongitude(newMoonDay(k + 1))
            do {
                val last = arc
                i++
                arc = sunLongitude(newMoonDay(k + i))
            } while (arc != last && i < 14)
            // The result is the offset of the first month whose starting and ending new moons lie
            // in the same arc, meaning no arc boundary falls inside it. 1 means the month right
            // after month 11.
            return i - 1
        }

        fun solarToLunar(dd: Int, mm: Int, yy: Int): Lich {
            val dayNumber = jdFromDate(dd, mm, yy)
            val k = floor((dayNumber - 2415021.076998695) / MONTH).toInt()
            var monthStart = newMoonDay(k + 1)
            if (monthStart > dayNumber) monthStart = newMoonDay(k)
            var a11 = lunarMonth11(yy)
            var b11 = a11
            var year: Int
            if (a11 >= monthStart) {
                year = yy
                a11 = lunarMonth11(yy - 1)
            } else {
                year = yy + 1
                b11 = lunarMonth11(yy + 1)
            }
            // Lunar months are 29 or 30 days long, so integer division by 29 counts the whole
            // months since a11. For 2024-02-09, monthStart is 29 days after a11, which gives diff
            // 1 and month 12.
            val diff = (monthStart - a11) / 29
            var month = diff + 11
            var leap = false
            // More than 365 days between two month-11 starts means 13 months lie between them.
            // From the leap month on, month numbers drop back by one.
            if (b11 - a11 > 365) {
                val leapDiff = leapMonthOffset(a11)
                if (diff >= leapDiff) {
                    month = diff + 10
                    leap = diff == leapDiff
                }
            }
            if (month > 12) month -= 12
            // Months 11 and 12 that fall just after a11 belong to the lunar year before the one
            // set above.
            if (month >= 11 && diff < 4) year -= 1
            return Lich(dayNumber, Date(dayNumber - monthStart + 1, month, year, leap))
        }
    }
}

/*
 * Drives the app as a user would, under Robolectric. Each test builds MainActivity, pages the
 * ViewPager to a tab, and takes the object that tab registered on its WebView under the name
 * Android. It then calls submitForm on that object as the page's form would, and reads the HTML
 * last passed to loadDataWithBaseURL. The helpers call one another in a chain, so every lookup
 * first switches pages and then runs the main looper.
 */
package com.melronex.yeuhoabinh2

import android.os.Looper
import android.webkit.WebView
import androidx.viewpager.widget.ViewPager
import com.hlofficial.xemngaytotxautoantap.R
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.fragments.Tab10Fragment
import com.melronex.yeuhoabinh2.fragments.Tab1Fragment
import com.melronex.yeuhoabinh2.fragments.Tab2Fragment
import com.melronex.yeuhoabinh2.fragments.Tab3Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Each job started as a user starts it: MainActivity, a tab, the form's call on its Android interface. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {
    /**
     * JUnit creates a new test object for each test method, so each test gets its own activity,
     * already taken through create, start and resume by setup.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun tab(position: Int): BaseFragment {
        activity.findViewById<ViewPager>(R.id.pager).currentItem = position
        // Runs the pager's pending fragment work so that the tab exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // The pager also keeps neighbouring pages alive, so the tab is picked by the position
        // stored in its arguments. first throws if no fragment matches.
        return activity.supportFragmentManager.fragments
            .first { it.requireArguments().getInt("com.hlofficial.xemngaytotxautoantap") == position } as BaseFragment
    }

    private fun webView(position: Int) = tab(position).requireView().findViewById<WebView>(R.id.webView)

    private fun android(position: Int): Any = shadowOf(webView(position)).getJavascriptInterface("Android")

    private fun shown(position: Int): String = shadowOf(webView(position)).lastLoadDataWithBaseURL.data

    @Test
    fun startShowsTheFourTabsOnTheirPages() {
        val tabs = listOf(Tab1Fragment::class, Tab2Fragment::class, Tab3Fragment::class, Tab10Fragment::class)
        for ((position, name) in listOf("tab1", "tab2", "tab3", "tab10").withIndex()) {
            assertEquals(tabs[position], tab(position)::class)
            // Before any submit, each tab loads index.html by URL from its own asset folder.
            assertEquals("file:///android_asset/$name/index.html", shadowOf(webView(position)).lastLoadedUrl)
            // Each tab registers its own nested WebAppInterface class.
            assertEquals(tabs[position].java, android(position).javaClass.enclosingClass)
        }
    }

    @Test
    fun tab1GivesTheVerdictOfADayForATask() {
        val form = android(0) as Tab1Fragment.WebAppInterface
        form.submitForm("totmuaxe", "5", "12", "2026")
        val page = shown(0)
        assertTrue(page.contains("KẾT QUẢ"))
        // The verdict line shows the day padded to 05, while the date line shows it as 5.
        assertTrue(page.contains("Ngày 05/12/2026 là ngày <b>Tốt</b> cho việc Mua xe"))
        assertTrue(page.contains("ngày 5/12/2026"))
        assertTrue(page.contains("Mua xe: các ngày hoàng đạo"))
        // The links call submitForm with a query that names a day as day-month-year.
        assertTrue(page.contains("<a href=\"#\" onclick=\"submitForm('?ngay=4-12-2026')\">"))
        assertTrue(page.contains("<form"))

        form.submitForm("totkethon", "9", "12", "2026")
        assertTrue(shown(0).contains("Ngày 09/12/2026 là ngày <b>Xấu</b> cho việc Kết hôn"))
        form.submitForm("hoangdao", "10", "12", "2026")
        assertTrue(shown(0).contains("Ngày 10/12/2026 là ngày <b>Hoàng đạo</b>."))
        form.submitForm("hoangdao", "11", "12", "2026")
        assertTrue(shown(0).contains("Ngày 11/12/2026 là ngày <b>Hắc đạo</b>."))
    }

    @Test
    fun tab1LinkOpensTheDayItNames() {
        val form = android(0) as Tab1Fragment.WebAppInterface
        form.submitForm("totmuaxe", "5", "12", "2026")
        val links = Regex("submitForm\\('([^']*)'\\)").findAll(shown(0)).map { it.groupValues[1] }.toList()
        for ((href, day) in listOf(links.first() to "4/12/2026", links.last() to "31/12/2026")) {
            // A link's query goes in as the second argument, with month and year left blank. The
            // page then shows that day with no task verdict.
            form.submitForm("melronex", href, "", "")
            val page = shown(0)
            assertTrue(page.contains("ngày $day"))
            assertFalse(page.contains("cho việc"))
        }
    }

    @Test
    fun tab2ShowsThePageOfTheSeasonAndHour() {
        val form = android(1) as Tab2Fragment.WebAppInterface
        // Each pair of dates sits on either side of a season change in 1990. Hour 3 is expected to
        // show as giờ Dần.
        val seasons = mapOf(
            "4/4" to "Đông", "5/4" to "Xuân", "6/7" to "Xuân", "7/7" to "Hạ", "7/10" to "Hạ",
            "8/10" to "Thu", "5/1" to "Thu", "6/1" to "Đông"
        )
        for ((date, season) in seasons) {
            val (ngay, thang) = date.split("/")
            form.submitForm("3", ngay, thang, "1990")
            val page = shown(1)
            assertTrue(date, page.contains("Mùa $season, giờ Dần"))
            assertTrue(page.contains("<center><h2>Kết quả</h2></center>"))
        }
    }

    @Test
    fun tab3ShowsTheBirthChart() {
        val form = android(2) as Tab3Fragment.WebAppInterface
        // The arguments are day, month, year, hour and minute. 10/2/2024 at 00:30 is lunar New
        // Year's Day: year Giáp Thìn, month Bính Dần, day Giáp Thìn, hour Giáp Tý.
        form.submitForm("10", "2", "2024", "0", "30")
        var page = shown(2)
        assertTrue(page.contains("Ngày Sinh Âm Lịch: 1/1/2024"))
        assertTrue(page.contains("năm Giáp Thìn, tháng Bính Dần, ngày Giáp Thìn, giờ Giáp Tý"))
        assertTrue(page.contains("Lưỡng Đầu Kiềm: Giáp Giáp, giờ Giáp Tý"))

        form.submitForm("22", "3", "2023", "15", "0")
        page = shown(2)
        // 22/3/2023 is the first day of the leap second month, and the page shows it as 1/2/2023.
        assertTrue(page.contains("Ngày Sinh Âm Lịch: 1/2/2023"))
        assertTrue(page.contains("năm Quý Mão"))
        assertFalse(page.contains("###"))
    }

    @Test
    fun tab3LoadFullBodyGivesTheTextBetweenTheTags() {
        val tab3 = tab(2) as Tab3Fragment
        // Expects the text between the body tags of that asset, with its newlines kept.
        assertEquals("\n<h2>Kết quả tra cứu</h2>\n<p><a href=\"index.html\">Quay lại</a></p>\n",
            tab3.loadFullBody("tab10/mol/hl", "body"))
    }

    @Test
    fun tab10ShowsItsPage() {
        (android(3) as Tab10Fragment.WebAppInterface).submitForm("Nguyễn Văn A")
        assertTrue(shown(3).contains("Kết quả tra cứu"))
    }
}

/*
 * Builds the app's single screen: a ViewPager whose page count and titles come from the tabs
 * string array, with one tab fragment made for each position. The adapter is created inside
 * onCreate so that it can close over that array.
 */
package com.melronex.yeuhoabinh2

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.hlofficial.xemngaytotxautoantap.R
import com.melronex.yeuhoabinh2.fragments.Tab10Fragment
import com.melronex.yeuhoabinh2.fragments.Tab1Fragment
import com.melronex.yeuhoabinh2.fragments.Tab2Fragment
import com.melronex.yeuhoabinh2.fragments.Tab3Fragment

/** The page last opened in a tab's WebView. */
var urlCurrent: String = ""

/**
 * Shows the four tabs in a ViewPager, each titled by the strip above it.
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val titles = resources.getStringArray(R.array.tabs)
        findViewById<ViewPager>(R.id.pager).adapter =
            object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                // The page count follows the title array, so adding a title also adds a page.
                override fun getCount() = titles.size

                override fun getPageTitle(position: Int) = titles[position]

                // Positions 0 to 2 each get their own tab. Every later position gets a
                // Tab10Fragment, which is still passed its own position.
                override fun getItem(position: Int): Fragment = when (position) {
                    0 -> Tab1Fragment.newInstance(position)
                    1 -> Tab2Fragment.newInstance(position)
                    2 -> Tab3Fragment.newInstance(position)
                    else -> Tab10Fragment.newInstance(position)
                }
            }
    }
}

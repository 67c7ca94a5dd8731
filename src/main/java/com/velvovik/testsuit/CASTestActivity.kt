/*
 * Hosts the test suite as a ViewPager with one AdTypeFragment per ad type and a tab strip on top
 * whose titles come from the fragments. The pager gets a generated id because FragmentPagerAdapter
 * tags the fragments it adds with the container's id. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
 * only the visible page is resumed, which is how the tests find the current page.
 */
package com.velvovik.testsuit

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerTabStrip
import androidx.viewpager.widget.ViewPager
import com.cleversolutions.ads.AdType

/** One tab for each ad type, titled by its fragment. */
class CASTestActivity : FragmentActivity() {
    var scrollListener: RecyclerView.OnScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragments = AdType.values().map { AdTypeFragment(it) }
        val pager = ViewPager(this)
        pager.id = View.generateViewId()
        pager.addView(PagerTabStrip(this), ViewPager.LayoutParams().apply {
            height = ViewPager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.TOP
        })
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
            override fun getPageTitle(position: Int) = fragments[position].title
        }
        setContentView(pager)
    }
}

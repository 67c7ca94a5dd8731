/*
 * Checks the test suite end to end under Robolectric against the stub mediation built from
 * HostExample's network table. The tests cover one tab per ad type, loading and showing for each
 * type, ignore toggling with row colours, and how unit events reach the list adapter. Each test
 * opens its own activity on first use. Every click is followed by idle(), so that background
 * reloads and main-thread updates have landed before the asserts run.
 */
package com.velvovik.testsuit

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.Mediation
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TestSuitTest {
    private val mediation = Mediation(networks)
    /**
     * The activity is opened on first access, so each test starts a fresh activity over its own
     * mediation.
     */
    private val activity by lazy { open(mediation) }
    /**
     * The list is looked up on every access because the current page changes with the tab.
     */
    private val list get() = page(activity).findViewById<RecyclerView>(R.id.list)

    private fun click(id: Int) {
        page(activity).findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Reads the first TextView child of the container, which is where the tests expect the event
     * log to be.
     */
    private fun events(id: Int) = page(activity).findViewById<ViewGroup>(id).let { group ->
        (0 until group.childCount).map { group.getChildAt(it) }.filterIsInstance<TextView>()[0].text.toString()
    }

    /**
     * Assumes each row's background is a plain ColorDrawable.
     */
    private fun colour(row: Int) = (list.getChildAt(row).background as ColorDrawable).color

    @Test
    fun opensOneTabPerAdType() {
        val pager = page(activity).parent as ViewPager
        assertEquals(listOf("Banner", "Interstitial", "Rewarded"), (0..2).map { pager.adapter!!.getPageTitle(it) })
    }

    @Test
    fun bannerLoadsTogglesAndChangesSize() {
        // Alpha bids but never fills, so the load fails on it and falls through to Beta in the
        // waterfall; each group's header row comes before its units.
        click(R.id.loadAction)
        assertEquals(listOf("Bidding AdUnits", "1. Alpha Failed - Bid:$2.0000 v1.0 No Fill",
            "Waterfall AdUnits", "1. Beta Loaded - Floor:$0.5000 v1.0"), rows(activity))
        assertEquals("Banner loaded from Beta\n", events(R.id.bannerContainer))
        click(R.id.hideAction)
        assertEquals(View.GONE, TestSuit.bannerView!!.visibility)
        click(R.id.showAction)
        assertEquals(View.VISIBLE, TestSuit.bannerView!!.visibility)
        // Index 1 is LEADERBOARD. Banner units are kept per size, so the LEADERBOARD units have
        // never been loaded and Beta's row shows no status.
        page(activity).findViewById<Spinner>(R.id.bannerSize).setSelection(1)
        idle()
        assertEquals(AdSize.LEADERBOARD, TestSuit.bannerView!!.size)
        assertEquals("1. Beta - Floor:$0.5000 v1.0", rows(activity)[3])
    }

    @Test
    fun interstitialShowsALoadedAdOnce() {
        select(activity, 1)
        // Showing before any load fails, and that failure is the first line logged.
        click(R.id.showAction)
        click(R.id.loadAction)
        // Interstitial has no bidding units, so nothing follows the bidding header.
        assertEquals(listOf("Bidding AdUnits", "Waterfall AdUnits", "1. Gamma Loaded - Floor:$1.2000 v1.0"), rows(activity))
        // Shows the cached Gamma ad: the stub reports shown and then closed, and resets the unit,
        // so row 2 loses its status.
        click(R.id.showAction)
        assertEquals("Interstitial failed to show: no ad loaded\nInterstitial shown\nInterstitial closed\n",
            events(R.id.controlsContainer))
        assertEquals("1. Gamma - Floor:$1.2000 v1.0", rows(activity)[2])
    }

    @Test
    fun rewardedReportsCompletion() {
        select(activity, 2)
        click(R.id.loadAction)
        // Delta fills, and a rewarded show reports completion between shown and closed.
        click(R.id.showAction)
        assertEquals("Rewarded shown\nRewarded completed\nRewarded closed\n", events(R.id.controlsContainer))
    }

    @Test
    fun tappingARowTogglesIgnoreModeAndItsColour() {
        // Row 1 is Alpha; this is the colour of a unit that has not been loaded yet.
        assertEquals(Color.rgb(179, 229, 255), colour(1))
        // Tapping the row ignores Alpha, so the next load skips it and Beta fills on its own.
        list.getChildAt(1).performClick()
        click(R.id.loadAction)
        assertEquals("1. Alpha Ignored - Bid:$2.0000 v1.0", rows(activity)[1])
        assertEquals(listOf(Color.rgb(255, 224, 178), Color.rgb(165, 214, 167)), listOf(colour(1), colour(3)))
        // A second tap returns Alpha to not loaded, so the next load tries it again and it fails,
        // which gives the failed colour.
        list.getChildAt(1).performClick()
        click(R.id.loadAction)
        assertEquals(Color.rgb(239, 154, 154), colour(1))
    }

    @Test
    fun eventsUpdateTheirRowOrReloadTheLists() {
        // -1 records a full reload (onChanged); any other value is the start position of a changed
        // range.
        val changes = mutableListOf<Int>()
        val adapter = list.adapter as UnitListAdapter
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                changes += -1
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                changes += positionStart
            }
        })
        click(R.id.loadAction)
        // Sends a waterfall event for a LEADERBOARD unit while the page shows banner units of
        // another size.
        adapter.onEvent(mediation.getData(AdType.Banner, false, AdSize.LEADERBOARD)[0], 2)
        idle()
        (page(activity).parent as ViewPager).currentItem = 1
        idle(false)
        // The lists reloaded off the main thread change there, as the view is told.
        assertEquals(2, list.adapter!!.itemCount)
        idle()
        select(activity, 0)
        // Alpha's loading and failed states each change row 1, and Beta's loading and loaded
        // states each change row 3; the two -1 entries are full reloads that come after those
        // changes.
        assertEquals(listOf(1, 1, 3, 3, -1, -1), changes)
    }
}

/*
 * Drives the test suite under Robolectric the way a host app would: it builds a stub mediation
 * from a fixed network table, opens the suite, and prints every tab's list rows. The helpers below
 * are shared with TestSuitTest. They start the activity from the intent that TestSuit.open fired,
 * wait until background and main-thread work has run, and read the resumed page's list as text.
 */
package com.velvovik.testsuit

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.Mediation
import com.cleversolutions.ads.Network
import com.velvovik.sdk.base.CASHandler
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch

/** The host app's part: hands a mediation of its own networks to TestSuit and prints each tab's rows. */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        val activity = open(Mediation(networks))
        for (tab in AdType.values()) {
            select(activity, tab.ordinal)
            println(tab)
            rows(activity).forEach { println("  $it") }
        }
    }
}

/**
 * Banner has a bidding unit, Alpha, that never fills and a waterfall unit, Beta, that does;
 * Interstitial and Rewarded each have one unit that fills.
 */
val networks = mapOf(
    AdType.Banner to listOf(Network("Alpha", 2.0, true, false), Network("Beta", 0.5, false, true)),
    AdType.Interstitial to listOf(Network("Gamma", 1.2, false, true)),
    AdType.Rewarded to listOf(Network("Delta", 3.0, true, true))
)

fun open(mediation: Mediation): CASTestActivity {
    val app = RuntimeEnvironment.getApplication()
    TestSuit.open(app, mediation)
    // TestSuit.open only fires the intent; Robolectric records it, and building the activity from
    // that intent opens the suite.
    val intent = shadowOf(app).nextStartedActivity
    return Robolectric.buildActivity(CASTestActivity::class.java, intent).setup().get().also { idle() }
}

/** Lets the posted work run, off the main thread and then, unless told not to, on it. */
fun idle(main: Boolean = true) = repeat(3) {
    // Three rounds let work posted to the worker that posts to the main thread, which posts back
    // again, settle before the caller goes on.
    val done = CountDownLatch(1)
    // The worker runs blocks in order, so when this marker block counts down, every block queued
    // before it has finished.
    CASHandler.post { done.countDown() }
    done.await()
    // Skipping the main looper lets a test look at the state before the results posted back to the
    // main thread have been applied.
    if (main) shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Only the visible page's fragment is resumed, so this gives the current tab's view.
 */
fun page(activity: CASTestActivity) = activity.supportFragmentManager.fragments.first { it.isResumed }.requireView()

fun select(activity: CASTestActivity, tab: Int) {
    (page(activity).parent as ViewPager).currentItem = tab
    idle()
}

/** The current tab's rows: title and description. */
fun rows(activity: CASTestActivity) = page(activity).findViewById<RecyclerView>(R.id.list).let { list ->
    (0 until list.childCount).map { list.getChildAt(it) }.map {
        "${it.findViewById<TextView>(R.id.content).text} ${it.findViewById<TextView>(R.id.description).text}".trim()
    }
}

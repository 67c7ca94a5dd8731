/*
 * Logs banner view callbacks and full-screen ad callbacks as text lines in a TextView that it adds
 * to a container. attach(context, container) must be called first to set the container. After
 * that, attach(context) alone only re-adds a log when the current one is not in that container.
 * Events that arrive before any attachment are dropped.
 */
package com.velvovik.testsuit

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.AdViewListener
import com.cleversolutions.ads.android.CASBannerView

/** Reports the ad events of its type, a line each, in the container that it is attached to. */
class AdEventHandler(private val adType: AdType) : AdViewListener, AdCallback {
    private var container: ViewGroup? = null
    private var log: TextView? = null

    fun attach(context: Context, container: ViewGroup) {
        this.container = container
        attach(context)
    }

    fun attach(context: Context) {
        val group = container ?: return
        // A log that has some other parent, or none (for example after the page's views were
        // recreated), is replaced by a new, empty TextView, so its earlier lines are lost.
        if (log?.parent !== group) log = TextView(context).also { group.addView(it) }
    }

    fun getAdListener(): AdCallback = this

    override fun onAdViewLoaded(view: CASBannerView, network: String) = report("loaded from $network")
    override fun onAdViewFailed(view: CASBannerView, error: String) = report("failed to load: $error")
    override fun onShown() = report("shown")
    override fun onShowFailed(message: String) = report("failed to show: $message")
    override fun onComplete() = report("completed")
    override fun onClosed() = report("closed")

    private fun report(event: String) {
        // Each line starts with the ad type, for example "Banner loaded from Beta".
        log?.append("$adType $event\n")
    }
}

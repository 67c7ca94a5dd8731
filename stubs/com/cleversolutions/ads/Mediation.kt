// Stand-in for the ad SDK's mediation, not the real SDK: the host builds it from its own networks.
package com.cleversolutions.ads

import android.app.Activity
import com.velvovik.mediation.MediationInternalEvents
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.MediationUnit
import java.util.concurrent.ConcurrentHashMap

class Network(val name: String, val cpm: Double, val bidding: Boolean, val fills: Boolean)

/** Units per ad type and, for banners, per size; a load walks them, bidding first, until one fills. */
class Mediation(private val networks: Map<AdType, List<Network>>) : MediationManager, MediationInternalEvents {
    private val units = ConcurrentHashMap<Pair<AdType, AdSize?>, List<AdUnit>>()
    private val handlers = ConcurrentHashMap<Pair<AdType, AdSize?>, MediationInternalEvents.Handler>()

    private fun units(key: Pair<AdType, AdSize?>) = units.getOrPut(key) {
        networks[key.first].orEmpty().sortedBy { !it.bidding }.map { AdUnit(it, key) }
    }

    override fun getData(adType: AdType, isBidding: Boolean, size: AdSize?) =
        units(adType to size).filter { it.net.bidding == isBidding }

    override fun setHandler(handler: MediationInternalEvents.Handler?, adType: AdType, size: AdSize?) {
        if (handler == null) handlers.remove(adType to size) else handlers[adType to size] = handler
    }

    override fun loadAd(type: AdType, size: AdSize?) = units(type to size).filter { it.statusCode != 6 }
        .firstOrNull {
            it.statusCode = 2
            it.statusCode = if (it.net.fills) 3 else 4
            it.net.fills
        }

    override fun loadInterstitial() {
        loadAd(AdType.Interstitial, null)
    }

    override fun loadRewardedAd() {
        loadAd(AdType.Rewarded, null)
    }

    /**
     * This stub ignores the activity, shows nothing on screen and calls the callback at once,
     * unlike the SDK, which shows the ad full screen over the given activity.
     */
    override fun showInterstitial(activity: Activity, callback: AdCallback?) = show(AdType.Interstitial, callback)

    override fun showRewardedAd(activity: Activity, callback: AdCallback?) = show(AdType.Rewarded, callback)

    private fun show(type: AdType, callback: AdCallback?) {
        val ad = units(type to null).firstOrNull { it.isAdCached }
        if (ad == null) return callback?.onShowFailed("no ad loaded") ?: Unit
        ad.statusCode = 1
        callback?.onShown()
        if (type == AdType.Rewarded) callback?.onComplete()
        callback?.onClosed()
    }

    inner class AdUnit(val net: Network, private val key: Pair<AdType, AdSize?>) : MediationUnit {
        override val networkInfo = NetworkInfo(net.name, net.name, 0)
        override val priceAccuracy = if (net.bidding) 1 else 0
        override val cpm = net.cpm
        override val network = net.name
        override val versionInfo = "1.0"
        override val status get() = mapOf(2 to "Loading", 3 to "Loaded", 4 to "Failed", 6 to "Ignored")[statusCode].orEmpty()
        override val error get() = if (statusCode == 4) "No Fill" else ""
        override val isAdCached get() = statusCode == 3
        override var statusCode = 1
            set(value) {
                field = value
                handlers[key]?.onEvent(this, if (net.bidding) 1 else 2)
            }

        override fun toggleIgnoreMode() {
            statusCode = if (statusCode == 6) 1 else 6
        }
    }
}

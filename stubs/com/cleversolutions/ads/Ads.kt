// Stand-in for the ad SDK, not the real SDK: the types that the test suite calls.
package com.cleversolutions.ads

import android.app.Activity
import com.cleversolutions.ads.android.CASBannerView
import com.velvovik.mediation.MediationUnit

enum class AdType {
    Banner, Interstitial, Rewarded;

    fun toFlag() = 1 shl ordinal
}

class AdSize(val width: Int, val height: Int) {
    override fun toString() = "${width}x$height"

    companion object {
        val BANNER = AdSize(320, 50)
        val LEADERBOARD = AdSize(728, 90)
        val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}

interface MediationManager {
    fun loadInterstitial()
    fun loadRewardedAd()
    fun showInterstitial(activity: Activity, callback: AdCallback?)
    fun showRewardedAd(activity: Activity, callback: AdCallback?)

    /** Loads an ad of the type and banner size; gives the unit that filled, or null. */
    fun loadAd(type: AdType, size: AdSize?): MediationUnit?
}

interface AdCallback {
    fun onShown()
    fun onShowFailed(message: String)
    fun onComplete()
    fun onClosed()
}

interface AdViewListener {
    fun onAdViewLoaded(view: CASBannerView, network: String)
    fun onAdViewFailed(view: CASBannerView, error: String)
}

// Stand-in for the ad SDK's banner view, not the real SDK: shows a plain placeholder with the network's name.
package com.cleversolutions.ads.android

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.AdViewListener
import com.cleversolutions.ads.MediationManager

class CASBannerView(context: Context, private val manager: MediationManager?) : TextView(context) {
    var size = AdSize.BANNER
    var adListener: AdViewListener? = null

    /**
     * Loads at once and calls the listener before returning, unlike the SDK, where banner loading
     * is asynchronous.
     */
    fun loadNextAd() {
        val unit = manager?.loadAd(AdType.Banner, size)
            ?: return adListener?.onAdViewFailed(this, "No Fill") ?: Unit
        val density = resources.displayMetrics.density
        minWidth = (size.width * density).toInt()
        minHeight = (size.height * density).toInt()
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
        text = unit.network
        adListener?.onAdViewLoaded(this, unit.network)
    }
}

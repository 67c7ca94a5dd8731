/*
 * Backs the banner size spinner with three fixed sizes and, as the spinner's selection listener,
 * applies the chosen size to the banner and reports the change.
 */
package com.velvovik.testsuit

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.android.CASBannerView

/** The banner size spinner: a new size is set on the banner and passed to sizeCallback(new, previous). */
class BannerSizeSelector(
    context: Context,
    private val banner: CASBannerView,
    private val sizeCallback: (AdSize, AdSize) -> Unit
) : ArrayAdapter<AdSize>(context, android.R.layout.simple_spinner_item, sizes),
    AdapterView.OnItemSelectedListener {

    /**
     * Gives -1 when the banner's size is not one of the three.
     */
    fun getCurrentPosition() = sizes.indexOf(banner.size)

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val previous = banner.size
        // Reselecting the current size, which a spinner does when it first lays out, fires no
        // callback.
        if (sizes[position] == previous) return
        banner.size = sizes[position]
        // Passes the size read back from the banner first, then the size it replaced.
        sizeCallback(banner.size, previous)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    companion object {
        private val sizes = listOf(AdSize.BANNER, AdSize.LEADERBOARD, AdSize.MEDIUM_RECTANGLE)
    }
}

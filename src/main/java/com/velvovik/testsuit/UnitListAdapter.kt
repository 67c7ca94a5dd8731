/*
 * Lists the bidding units and then the waterfall units for one ad type, with a header row before
 * each group. reloadUnits reads both lists from the manager when it implements
 * MediationInternalEvents. It then registers this adapter as the event handler for the ad type and
 * the current banner size, and refreshes the list on the main thread. onEvent redraws one row when
 * the changed unit is listed and reloads everything otherwise. invoke handles a banner size change
 * by unregistering the handler for the old size before reloading.
 */
package com.velvovik.testsuit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velvovik.mediation.MediationInternalEvents
import com.velvovik.mediation.MediationUnit
import com.velvovik.sdk.base.CASHandler
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.CASBannerView

class UnitListAdapter(val adType: AdType) : RecyclerView.Adapter<UnitViewHolder>()
        , MediationInternalEvents.Handler, (AdSize, AdSize) -> Unit {

    private var biddingUnits: List<MediationUnit> = emptyList()
    private var waterfallUnits: List<MediationUnit> = emptyList()
    var emptyView: View? = null
    var bannerView: CASBannerView? = null

    private fun refreshUi() {
        // The empty view depends only on the unit lists; both headers still count toward
        // getItemCount.
        emptyView?.visibility = if (hasNoUnits()) View.VISIBLE else View.GONE
        notifyDataSetChanged()
    }

    private fun detachEvents(prevSize: AdSize) {
        getInternalEvents()?.setHandler(null, adType, prevSize)
        reloadUnits()
    }

    private fun getInternalEvents(): MediationInternalEvents? {
        // A null manager, or one without this interface, gives null, and reloadUnits then only
        // refreshes the UI with the lists it already holds.
        return TestSuit.getManager() as? MediationInternalEvents
    }

    private fun hasNoUnits(): Boolean {
        return biddingUnits.isEmpty() && waterfallUnits.isEmpty()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
        // Matches getItemViewType: 0 is a unit row, 1 a header.
        val layoutId = if (viewType == 0) R.layout.cas_testsuit_list_item
        else R.layout.cas_testsuit_list_header
        return UnitViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
        // Example with 2 bidding and 3 waterfall units: position 0 is a header, 1–2 are bidding
        // indexes 0–1, 3 is a header, and 4–6 are waterfall indexes 4-2-2=0 to 2.
        if (position == 0) {
            holder.setTitle("Bidding AdUnits")
        } else if (position == biddingUnits.size + 1) {
            holder.setTitle("Waterfall AdUnits")
        } else if (position < biddingUnits.size + 1) {
            holder.bindUnit(biddingUnits, position - 1)
        } else {
            holder.bindUnit(waterfallUnits, position - 2 - biddingUnits.size)
        }
    }

    /**
     * Unregisters for the previous size; reloadUnits then registers for the size now on the banner
     * view.
     */
    override fun invoke(newSize: AdSize, previousSize: AdSize) {
        CASHandler.post {
            detachEvents(previousSize)
        }
    }

    fun reloadUnits() {
        getInternalEvents()?.also {
            // Non-banner adapters have no banner view and pass a null size.
            val size = bannerView?.size
            val waterfall = it.getData(adType, false, size) ?: emptyList()
            val bidding = it.getData(adType, true, size) ?: emptyList()
            // Lists may be loaded off the main thread, but RecyclerView reads them on it.
            CASHandler.main {
                waterfallUnits = waterfall
                biddingUnits = bidding
            }
            // The size is null when there is no banner view.
            it.setHandler(this, adType, size)
        }
        CASHandler.main { refreshUi() }
    }

    override fun getItemCount(): Int {
        // The 2 header rows are always present, even when both lists are empty.
        return biddingUnits.size + waterfallUnits.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 || position == biddingUnits.size + 1) 1 else 0
    }

    // Item positions are shifted by the section headers
    override fun onEvent(unit: MediationUnit, event: Int) {
        when (event) {
            // Event 2 is looked up in the waterfall list and event 1 in the bidding list; other
            // event codes are ignored.
            2 -> with(waterfallUnits) {
                val index = indexOf(unit)
                // A unit that is not in the current list means the data is stale, so the whole
                // list is fetched again.
                if (index < 0) reloadUnits()
                else {
                    // With 2 bidding units, waterfall index 0 is at position 2+2+0=4.
                    val position = biddingUnits.size + 2 + index
                    CASHandler.main { notifyItemChanged(position) }
                }
            }
            1 -> with(biddingUnits) {
                val index = indexOf(unit)
                if (index < 0) reloadUnits()
                else CASHandler.main { notifyItemChanged(index + 1) }
            }
        }
    }
}

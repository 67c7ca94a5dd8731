/*
 * Declares how the test suite reads a mediation's units, by ad type, bidding or waterfall, and
 * banner size, and how it registers one change handler per type and size.
 */
package com.velvovik.mediation

import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType

/** The mediation's units and their changes; size is null where there is no banner view. */
interface MediationInternalEvents {
    fun getData(adType: AdType, isBidding: Boolean, size: AdSize?): List<MediationUnit>?

    /** The handler told of the changes of these units; null clears it. */
    fun setHandler(handler: Handler?, adType: AdType, size: AdSize?)

    interface Handler {
        /** event is 1 for a bidding unit that changed, 2 for a waterfall unit. */
        fun onEvent(unit: MediationUnit, event: Int)
    }
}

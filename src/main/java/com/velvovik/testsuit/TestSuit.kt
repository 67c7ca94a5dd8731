/*
 * Holds process-wide state shared by the host app and the test suite's screens: the host's
 * mediation manager and the current banner view.
 */
package com.velvovik.testsuit

import android.content.Context
import android.content.Intent
import com.cleversolutions.ads.MediationManager
import com.cleversolutions.ads.android.CASBannerView

object TestSuit {
    private var manager: MediationManager? = null
    var bannerView: CASBannerView? = null

    fun getManager(): MediationManager? = manager

    /** The host app's call: hands in its mediation manager and opens the test suite. */
    fun open(context: Context, manager: MediationManager) {
        // The manager is stored before the activity starts so that its pages can read it through
        // getManager(); FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the
        // application, start the activity.
        this.manager = manager
        context.startActivity(
            Intent(context, CASTestActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

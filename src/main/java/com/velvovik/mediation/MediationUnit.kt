/*
 * Describes what a test-suite row reads from an ad unit and the one action a row can take on it,
 * toggling ignore mode; NetworkInfo holds the unit's network identifiers.
 */
package com.velvovik.mediation

/** An ad unit of the mediation, as a row of the test suite shows it. */
interface MediationUnit {
    val networkInfo: NetworkInfo
    val status: String
    /** 1 not loaded, 2 loading, 6 to 8 skipped (6 ignored); other codes are loaded or failed. */
    val statusCode: Int
    /** 0 floor price, 1 bid. */
    val priceAccuracy: Int
    val cpm: Double
    val network: String
    val versionInfo: String
    val error: String
    val isAdCached: Boolean

    /** Switches the unit between ignored, so that loads skip it, and not loaded. */
    fun toggleIgnoreMode()
}

class NetworkInfo(val identifier: String, val net: String, val lvl: Int)

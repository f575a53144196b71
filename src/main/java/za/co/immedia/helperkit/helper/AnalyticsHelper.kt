package za.co.immedia.helperkit.helper

import android.content.Context

import za.co.immedia.android.analytics.AnalyticsTracker

/**
 * Holds the tenant's analytics settings and the one tracker the app sends its events to.
 */
object AnalyticsHelper {
    var tenantId: String? = null
    var gmsId: String? = null
    var matomoId: Int = 0
    var matomoApiUrl: String? = null
    var context: Context? = null

    var analyticsTracker: AnalyticsTracker? = null
        private set

    /**
     * Builds the tracker from the settings above, so they must be set first.
     */
    fun setTracker() {
        analyticsTracker = AnalyticsTracker(context, tenantId, gmsId, matomoId, matomoApiUrl)
    }
}

/*
 * Shows a swipeable set of billboards passed in through the launching Intent and sends telemetry
 * and analytics about them. On each resume it drops the billboard whose id AppHelper holds, leaves
 * for the home screen if none remain, then rebuilds the pager, page counter and page listener.
 * Swiping posts VIEWED telemetry and a show event once per new page, and moving to a page that is
 * not an audio billboard stops Rewind playback. The close button and Back both stop audio, then
 * either finish or open the home screen, depending on the launching_activity extra.
 */
package za.co.immedia.smartbillboards.activities

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import org.greenrobot.eventbus.EventBus
import za.co.immedia.alchemy.rewind.RewindMediaPlayerJ
import za.co.immedia.alchemy.rewind.model.RewindPlaybackState
import za.co.immedia.android.analytics.AnalyticsTracker
import za.co.immedia.helperkit.helper.AnalyticsHelper
import za.co.immedia.helperkit.helper.AppHelper
import za.co.immedia.helperkit.helper.BuildConfigHelper
import za.co.immedia.smartbillboards.R
import za.co.immedia.smartbillboards.adapter.SmartBillboardAdapter
import za.co.immedia.smartbillboards.fragments.AudioBillboardFragment
import za.co.immedia.smartbillboards.models.MessageEvent
import za.co.immedia.smartbillboards.models.SmartBillboardModel
import za.co.immedia.smartbillboards.models.TelemetryModel
import za.co.immedia.smartbillboards.viewmodel.SmartBillboardViewModel

class SmartBillboardActivity : AppCompatActivity() {

    /**
     * Read from the Intent only while empty, then kept across resumes and shortened each time the
     * billboard matching AppHelper's id is removed.
     */
    private var smartBillboards = ArrayList<SmartBillboardModel>()
    private var launchingActivity: String? = null
    private var smartBillboardViewModel: SmartBillboardViewModel? = null
    private var mAnalyticsTracker: AnalyticsTracker? = null
    private lateinit var mDeviceID: String

    /**
     * Id last reported as viewed. It survives resumes, so rebuilding the pager does not send
     * VIEWED again for the same page.
     */
    var previousBillboardId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ANDROID_ID serves as the device id on every telemetry record.
        mDeviceID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        smartBillboardViewModel = SmartBillboardViewModel(
            this,
            BuildConfigHelper.getBuildConfigValue(this, "FABRIK_APP_BASE_URL") as String,
            getString(R.string.tenant_id),
            null
        )
        setContentView(R.layout.activity_smart_billboards)

        initViews()

        mAnalyticsTracker = AnalyticsHelper.analyticsTracker

        // Clears any Rewind stream that is still playing when the screen opens; see
        // stopAudioBillboard for which states count.
        stopAudioBillboard()

    }

    private fun initViews() {

        findViewById<ImageView>(R.id.close_billboard_button).setOnClickListener {
            // Stop any existing billboard playback
            stopAudioBillboard()
            mAnalyticsTracker?.sendEventCampaignDismissButton()
            // This runs after the dismiss event, so analytics records the dismissal even when the
            // screen then closes.
            handleNavigation()
        }

    }

    /**
     * launchingActivity is only set in onResume, so before the first resume this always takes the
     * navigateHome branch.
     */
    private fun handleNavigation() {
        stopAudioBillboard()
        if (launchingActivity == "home.activity") {
            finish()
        } else {
            navigateHome()
        }
    }

    override fun onResume() {
        super.onResume()
        supportActionBar?.hide()

        if (smartBillboards.isEmpty()) {
            // Get the billboards from the Intent only the first time
            val passIntent = intent
            if (passIntent != null) {

                smartBillboards.addAll(passIntent.getSerializableExtra(resources.getString(R.string.smart_billboards_list)) as List<SmartBillboardModel>)

                // Find the billboard matching the stored billboard id
                var clickedItemPosition: Int? = null
                // The loop keeps the last match, so only one entry is removed. For example, ids
                // [a, b, a] with stored id a removes index 2 and leaves [a, b].
                smartBillboards.forEachIndexed { index, smartBillboardModel ->
                    if (smartBillboardModel.id.equals(AppHelper.getInstance().billboardId, ignoreCase = false)) {
                        clickedItemPosition = index
                    }
                }
                // Remove that billboard from the shown billboards
                clickedItemPosition?.let {
                    smartBillboards.removeAt(it)
                    // AppHelper is given the shortened list, not the full one from the Intent.
                    AppHelper.getInstance().setFeaturedItemsResponse(smartBillboards, this@SmartBillboardActivity)
                }

                // Nothing is left to show once the matching billboard is removed, so the home
                // screen is started and this one closes.
                if (smartBillboards.size == 0) {
                    navigateHome()
                    finish()
                }

                // Each billboard with a non-null type has it passed to setBillboardType; a null
                // type is skipped.
                smartBillboards.forEach { it.type?.let { type -> it.setBillboardType(type) } }
            }
        } else {
            // Use the billboards already in memory
            var clickedItemPosition: Int? = null
            smartBillboards.forEachIndexed { index, smartBillboardModel ->
                if (smartBillboardModel.id.equals(AppHelper.getInstance().billboardId, ignoreCase = false)) {
                    clickedItemPosition = index
                }
            }
            // Remove that billboard from the shown billboards
            clickedItemPosition?.let {
                smartBillboards.removeAt(it)
                AppHelper.getInstance().setFeaturedItemsResponse(smartBillboards, this@SmartBillboardActivity)
            }

            if (smartBillboards.size == 0) {
                navigateHome()
                finish()
            }
        }

        AppHelper.getInstance().setHasBillboards(true)
        // Read on every resume from the current Intent, which onNewIntent may have replaced, while
        // the billboard list itself is not read again.
        launchingActivity = intent.getStringExtra(resources.getString(R.string.launching_activity))

        initViewPager()
        // The total is counted after the removal. With 4 billboards passed in and 1 matching the
        // stored id, the counter shows 1 of 3.
        initPageIndicator(smartBillboards.size)
        mAnalyticsTracker?.sendScreenCampaign()

        // RECEIVED is posted once per billboard on every resume, not only on the first one.
        smartBillboards.forEach {
            postTelemetry(TelemetryModel.Telemetry_RECEIVED, it.id.toString())
        }
    }


    private fun initViewPager() {

        val adapter = SmartBillboardAdapter(supportFragmentManager, smartBillboards)
        findViewById<ViewPager>(R.id.activity_featured_view_pager).adapter = adapter
        // Keeps up to 10 pages on each side of the current one attached, so their fragments are
        // not destroyed while swiping.
        findViewById<ViewPager>(R.id.activity_featured_view_pager).offscreenPageLimit = 10
        findViewById<ViewPager>(R.id.activity_featured_view_pager).invalidate()

        // Each resume sets up the pager again, so the listener of the last resume is removed first.
        findViewById<ViewPager>(R.id.activity_featured_view_pager).clearOnPageChangeListeners()
        findViewById<ViewPager>(R.id.activity_featured_view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {


            override fun onPageScrollStateChanged(state: Int) {
                // ignore
            }

            // This callback fires many times during a single drag, so VIEWED and the show event
            // are sent only when the page id differs from the previous one.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                // The id is compared as text, so a null id becomes "null" and is still posted as
                // VIEWED. The show event below is skipped for it.
                val currId: String = smartBillboards.get(position).id.toString()
                if (currId != previousBillboardId) {
                    previousBillboardId = currId
                    postTelemetry(TelemetryModel.Telemetry_VIEWED, currId)

                    val billboardId = smartBillboards[position].id
                    if (billboardId != null) {
                        mAnalyticsTracker?.sendEventCampaignShow(billboardId)
                    }
                }
            }

            override fun onPageSelected(position: Int) {

                // ViewPager positions start at 0 and the counter starts at 1, so position 2 shows
                // "3".
                updateCurrentPage(position + 1)

                // Audio pages keep their own stream playing; every other page stops Rewind
                // playback and posts an empty MessageEvent to EventBus subscribers.
                if (adapter.getItem(position) !is AudioBillboardFragment) {
                    // On page swipe, if the new fragment is not an audio fragment, stop
                    // any active rewind streams
                    stopAudioBillboard()
                    EventBus.getDefault().post(MessageEvent())
                }
            }
        })
        adapter.notifyDataSetChanged()
        findViewById<ViewPager>(R.id.activity_featured_view_pager).invalidate()
    }

    /**
     * Builds the record from the device id, action code and billboard id, and passes it to the
     * view model with the flag set to false.
     */
    private fun postTelemetry(action: Int, originID: String) {
        val telemetryModel = TelemetryModel(
            mDeviceID,
            action = action,
            originId = originID
        )
        smartBillboardViewModel?.postTelemetry(telemetryModel, false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored Intent lets the next onResume read the new launching_activity
        // extra.
        this.intent = intent
    }

    private fun navigateHome() {
        try {
            val launchIntent = Intent()
            // The home screen is named by a class-name string, so this module needs no
            // compile-time link to that class.
            launchIntent.setClassName(this, "za.co.immedia.alchemy.ui.home.HomeActivity")
            startActivity(launchIntent)
        } catch (ex: ClassNotFoundException) {
            ex.printStackTrace()
        }
    }


    private fun initPageIndicator(totalPages: Int) {
        findViewById<TextView>(R.id.current_page).text = "1"
        findViewById<TextView>(R.id.total_pages).text = totalPages.toString()
    }

    private fun updateCurrentPage(currentPage: Int) {
        findViewById<TextView>(R.id.current_page).text = currentPage.toString()
    }

    /**
     * Stops playback in two cases: any stream that is PLAYING, or a BILLBOARD stream that is
     * PAUSED. A paused stream of another type is left alone.
     */
    private fun stopAudioBillboard() {
        if (RewindPlaybackState.getInstance().streamState != RewindPlaybackState.RewindState.PLAYING) {
            if (RewindPlaybackState.getInstance().streamState != RewindPlaybackState.RewindState.PAUSED) {
                return
            }
            if (RewindPlaybackState.getInstance().streamType != RewindPlaybackState.StreamType.BILLBOARD) {
                return
            }
        }
        // stop any playing stream, or a paused billboard stream
        RewindMediaPlayerJ.getInstance().stop()
        // reset the rewind state instance
        RewindPlaybackState.getInstance().setInstanceNull()

    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so Back always goes through the same
        // stop-and-navigate path as the close button.
        handleNavigation()
    }
}

/*
 * Fragment for a video billboard: it parses a SmartBillboardModel from the JSON in its arguments,
 * tints a play button and slides it in on each resume. On a tap it slides the button out, posts
 * interaction telemetry and starts a player. YouTubeHelper decides whether the URL goes to
 * YouTubeVideoPlaybackActivity or VideoPlayerActivity, and either one receives it as the
 * "video_url" extra. The model has to be parsed in onCreate before onViewCreated reads its colour,
 * and setScreenHeight runs before onResume animates the button.
 */
package za.co.immedia.smartbillboards.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import za.co.immedia.commonresourcekit.videoutils.VideoPlayerActivity
import za.co.immedia.commonresourcekit.videoutils.YouTubeVideoPlaybackActivity
import za.co.immedia.helperkit.helper.AppHelper
import za.co.immedia.helperkit.utils.YouTubeHelper
import za.co.immedia.smartbillboards.R
import za.co.immedia.smartbillboards.components.InteractionButton
import za.co.immedia.smartbillboards.models.SmartBillboardModel
import za.co.immedia.smartbillboards.models.TelemetryModel

class VideoBillboardFragment : BaseBillboardFragment() {

    var buttonShown = false
    var billboardModel: SmartBillboardModel? = null

    companion object {
        fun newInstance(billboardJson: String?): VideoBillboardFragment {
            val args = Bundle()
            args.putString("position", billboardJson)
            val fragment = VideoBillboardFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            val billboardJson = requireArguments().getString("position")
            billboardModel = AppHelper.getInstance().convertStringToObject(billboardJson, SmartBillboardModel::class.java)
            super.newInstanceBaseFragment(billboardModel)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button needs this height before slideUp in onResume, since it is the distance the
        // slide covers.
        requireView().findViewById<InteractionButton>(R.id.play_button).setScreenHeight(screenHeight)
        initActionButton()
    }

    override fun onResume() {
        super.onResume()
        delayAnimation {
            // This repeats on every resume, so the button slides back in when the fragment resumes
            // after the player activity.
            requireView().findViewById<InteractionButton>(R.id.play_button).slideUp()
        }
    }

    private fun initActionButton() {
        getColor(billboardModel?.secondaryColorHex)?.also {
            requireView().findViewById<InteractionButton>(R.id.play_button).setColorFilter(it)
        }
        requireView().findViewById<InteractionButton>(R.id.play_button).setOnClickListener {
            requireView().findViewById<InteractionButton>(R.id.play_button).slideDown()
            buttonShown = true
            postTelemetry(TelemetryModel.Telemetry_INTERACTED)
            // A missing model or URL ends the tap after the slide-out and telemetry, with no
            // message and no player started.
            billboardModel?.also { model ->
                model.url?.also { url -> proceedToPlayVideo(url) }
            }
        }
    }

    private fun sendVideoURL(url: String) {
        val intent = Intent(context, VideoPlayerActivity::class.java)
        intent.putExtra("video_url", url)
        startActivity(intent)
    }

    private fun proceedToPlayVideo(videoUrl: String) {
        YouTubeHelper().also { youtubeHelper ->
            if (youtubeHelper.isYoutubeUrl(videoUrl)) {
                Intent(activity, YouTubeVideoPlaybackActivity::class.java).also {
                    it.putExtra("video_url", videoUrl)
                    startActivity(it)
                }
            } else {
                Intent(activity, VideoPlayerActivity::class.java).also {
                    it.putExtra("video_url", videoUrl)
                    startActivity(it)
                }
            }
        }
    }
}

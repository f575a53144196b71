/*
 * newInstance puts the billboard JSON in the arguments under "position", and onCreate parses it
 * and passes it to the base fragment, which draws the text and colour and sends telemetry.
 * onViewCreated wires the audio button. The fragment listens on EventBus only between onStart and
 * onStop, so a MessageEvent posted while it is stopped never reaches it.
 */
package za.co.immedia.smartbillboards.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import za.co.immedia.alchemy.rewind.RewindMediaPlayerJ
import za.co.immedia.alchemy.rewind.model.RewindPlaybackState
import za.co.immedia.helperkit.helper.AppHelper
import za.co.immedia.smartbillboards.R
import za.co.immedia.smartbillboards.components.InteractionButton
import za.co.immedia.smartbillboards.models.MessageEvent
import za.co.immedia.smartbillboards.models.SmartBillboardModel
import za.co.immedia.smartbillboards.models.TelemetryModel

/**
 * An audio billboard: its button plays the billboard's stream as a billboard stream, which the
 * billboards screen stops when the user pages away; the button then comes back.
 */
class AudioBillboardFragment : BaseBillboardFragment() {

    /**
     * Null until onCreate parses the arguments; the button reads its url and secondaryColorHex.
     */
    var billboardModel: SmartBillboardModel? = null

    companion object {
        fun newInstance(billboardJson: String?): AudioBillboardFragment {
            val args = Bundle()
            args.putString("position", billboardJson)
            val fragment = AudioBillboardFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment made without newInstance has no arguments, so both this model and the base
        // fragment's stay null.
        arguments?.also {
            val billboardJson = requireArguments().getString("position")
            billboardModel = AppHelper.getInstance().convertStringToObject(billboardJson, SmartBillboardModel::class.java)
            // The base fragment needs the model before its onViewCreated sets the text and before
            // postTelemetry reads the billboard id.
            super.newInstanceBaseFragment(billboardModel)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_audio, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val audioButton = view.findViewById<InteractionButton>(R.id.audio_button)
        // The base fragment's screenHeight is the display height in pixels, the distance the
        // button slides.
        audioButton.setScreenHeight(screenHeight)
        // The tint is applied only when the hex string parses; otherwise the button keeps its
        // layout's look.
        getColor(billboardModel?.secondaryColorHex)?.also { audioButton.setColorFilter(it) }
        audioButton.setOnClickListener {
            // The button slides away on every tap, even when nothing can play; onMessageEvent
            // brings it back.
            audioButton.slideDown()
            // Telemetry is sent before the url is checked, so a tap counts as an interaction even
            // when playback cannot start.
            postTelemetry(TelemetryModel.Telemetry_INTERACTED)
            val url = billboardModel?.url
            if (url.isNullOrEmpty()) {
                showToastMessage(requireContext(), "Unable to play right now")
            } else {
                RewindMediaPlayerJ.getInstance().play(requireContext(), Uri.parse(url))
                // Records in the shared playback state that a stream is playing and that it is a
                // billboard stream.
                RewindPlaybackState.getInstance().streamState = RewindPlaybackState.RewindState.PLAYING
                RewindPlaybackState.getInstance().streamType = RewindPlaybackState.StreamType.BILLBOARD
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        // After the view is gone, view is null and the call does nothing.
        view?.findViewById<InteractionButton>(R.id.audio_button)?.slideUp()
    }
}

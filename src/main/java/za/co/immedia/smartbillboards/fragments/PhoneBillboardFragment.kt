/*
 * Fragment for a phone billboard: it restores a SmartBillboardModel from JSON in its arguments,
 * tints a call button and slides it in on each resume. On a tap it slides the button out, posts
 * interaction telemetry and opens the dialer. The model must be parsed in onCreate before
 * onViewCreated reads its colour and number, and the button's height is set in onViewCreated
 * before onResume animates it.
 */
package za.co.immedia.smartbillboards.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import za.co.immedia.helperkit.helper.AppHelper
import za.co.immedia.smartbillboards.R
import za.co.immedia.smartbillboards.components.InteractionButton
import za.co.immedia.smartbillboards.models.SmartBillboardModel
import za.co.immedia.smartbillboards.models.TelemetryModel

class PhoneBillboardFragment : BaseBillboardFragment() {

    var buttonShown = false
    var billboardModel: SmartBillboardModel? = null

    companion object {
        /**
         * The JSON is stored under the "position" key, which onCreate reads back; a null string is
         * stored as given.
         */
        fun newInstance(billboardJson: String?): PhoneBillboardFragment {
            val args = Bundle()
            args.putString("position", billboardJson)
            val fragment = PhoneBillboardFragment()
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
        return inflater.inflate(R.layout.fragment_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The height has to be set before slideUp runs in onResume, or the slide travels zero
        // pixels.
        requireView().findViewById<InteractionButton>(R.id.call_button).setScreenHeight(screenHeight)
        initActionButton()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from the dialer slides the button up again
        // after the tap's slideDown hid it.
        delayAnimation {
            requireView().findViewById<InteractionButton>(R.id.call_button).slideUp()
        }
    }

    private fun initActionButton() {
        getColor(billboardModel?.secondaryColorHex)?.also {
            requireView().findViewById<InteractionButton>(R.id.call_button).setColorFilter(it)
        }
        requireView().findViewById<InteractionButton>(R.id.call_button).setOnClickListener {
            requireView().findViewById<InteractionButton>(R.id.call_button).slideDown()
            buttonShown = true
            postTelemetry(TelemetryModel.Telemetry_INTERACTED)
            val urlString = billboardModel?.url
            // The slide-out and telemetry happen before this check, so a tap with no number still
            // counts as an interaction and only shows the toast.
            if (urlString.isNullOrEmpty()) {
                showToastMessage(requireContext(), "Unable to call right now")
            } else {
                launchDialer(urlString)
            }
        }
    }

    private fun launchDialer(phoneNo: String) {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse(getTelephoneNumber(phoneNo))
            startActivity(this)
        }
    }

    private fun getTelephoneNumber(phone : String) : String {
        // For example "12345" becomes "tel:12345" while "tel:12345" is kept, so Uri.parse always
        // receives a tel: prefix.
        if(!phone.startsWith("tel:")) {
            return "tel:$phone"
        }
        return phone
    }
}

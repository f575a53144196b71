/*
 * Fragment for a URL billboard: in onCreate it parses a SmartBillboardModel from the JSON in its
 * arguments. In onViewCreated it either hides url_view when the model has no URL, or makes a tap
 * post interaction telemetry and open that URL with ACTION_VIEW. Unlike the phone and video
 * billboards, it has no sliding button and does no work in onResume.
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
import za.co.immedia.smartbillboards.models.SmartBillboardModel
import za.co.immedia.smartbillboards.models.TelemetryModel

class UrlBillboardFragment : BaseBillboardFragment() {

    var billboardModel: SmartBillboardModel? = null

    companion object {
        fun newInstance(billboardJson: String?): UrlBillboardFragment {
            val args = Bundle()
            args.putString("position", billboardJson)
            val fragment = UrlBillboardFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            // Inside this block arguments is non-null, so requireArguments does not throw here.
            val billboardJson = requireArguments().getString("position")
            billboardModel = AppHelper.getInstance().convertStringToObject(billboardJson, SmartBillboardModel::class.java)
            super.newInstanceBaseFragment(billboardModel)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_url_billboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initActionButton()
    }

    private fun initActionButton() {
        val urlString = billboardModel?.url
        // Null and empty URLs are handled alike: the view is hidden and no click handler is set.
        if (urlString.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.url_view).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.url_view).setOnClickListener {
                postTelemetry(TelemetryModel.Telemetry_INTERACTED)
                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(urlString.let {
                        if (!it.startsWith("http://") && !it.startsWith("https://")) "https://$it" else it
                    })
                    startActivity(this)
                }
            }
        }
    }
}

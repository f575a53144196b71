package za.co.immedia.smartbillboards.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import za.co.immedia.helperkit.helper.AppHelper
import za.co.immedia.helperkit.helper.BuildConfigHelper
import za.co.immedia.smartbillboards.R
import za.co.immedia.smartbillboards.models.SmartBillboardModel
import za.co.immedia.smartbillboards.models.TelemetryModel
import za.co.immedia.smartbillboards.viewmodel.SmartBillboardViewModel

/**
 * A billboard page: the billboard's text on its primary colour, and the telemetry of its action.
 */
open class BaseBillboardFragment : Fragment() {

    private var baseBillboardModel: SmartBillboardModel? = null

    private val smartBillboardViewModel by lazy {
        SmartBillboardViewModel(
            requireContext(),
            BuildConfigHelper.getBuildConfigValue(requireContext(), "FABRIK_APP_BASE_URL") as String,
            getString(R.string.tenant_id),
            null
        )
    }

    /**
     * How far an action button slides to leave the screen.
     */
    val screenHeight: Float
        get() = resources.displayMetrics.heightPixels.toFloat()

    fun newInstanceBaseFragment(model: SmartBillboardModel?) {
        baseBillboardModel = model
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.billboard_text).text = baseBillboardModel?.text
        getColor(baseBillboardModel?.primaryColorHex)?.also { view.setBackgroundColor(it) }
    }

    /**
     * Runs block shortly after, while this page still has its view.
     */
    fun delayAnimation(block: () -> Unit) {
        Handler(Looper.getMainLooper()).postDelayed({ if (view != null) block() }, ANIMATION_DELAY_MS)
    }

    /**
     * The colour of a hex string such as "#FF0000"; null when it is missing or not a colour.
     */
    fun getColor(hex: String?): Int? {
        if (hex.isNullOrEmpty()) return null
        return try {
            Color.parseColor(hex)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Tells the server what the user did with this billboard. An interaction (2) also marks the
     * billboard, so the billboards screen drops it when the user comes back.
     */
    fun postTelemetry(action: Int) {
        val billboardId = baseBillboardModel?.id
        if (action == TelemetryModel.Telemetry_INTERACTED) {
            AppHelper.getInstance().setBillboardId(billboardId)
        }
        smartBillboardViewModel.postTelemetry(
            TelemetryModel(
                Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID),
                action = action,
                originId = billboardId
            ), false
        )
    }

    fun showToastMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val ANIMATION_DELAY_MS = 500L
    }
}

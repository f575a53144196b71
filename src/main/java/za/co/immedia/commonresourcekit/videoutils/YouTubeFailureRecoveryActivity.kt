package za.co.immedia.commonresourcekit.videoutils

import android.content.Intent

import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

import za.co.immedia.helperkit.helper.AppHelper

/**
 * Subclasses supply the provider so initialization can be retried after a recovery dialog.
 */
internal abstract class YouTubeFailureRecoveryActivity : YouTubeBaseActivity(),
    YouTubePlayer.OnInitializedListener {

    protected abstract val youTubePlayerProvider: YouTubePlayer.Provider


    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        errorReason: YouTubeInitializationResult
    ) {
    }

    /**
     * Only this request code triggers a retry. The result code is not checked, a result may carry
     * no data, and the app's API key is used again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            youTubePlayerProvider.initialize(
                AppHelper.getInstance().googleApiKey,
                this
            )
        }
    }

    companion object {
        /**
         * Must match the request code used when the recovery dialog is started.
         */
        private val RECOVERY_DIALOG_REQUEST = 1
    }
}

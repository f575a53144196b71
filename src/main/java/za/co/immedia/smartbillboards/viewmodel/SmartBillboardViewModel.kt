/*
 * Sends billboard telemetry. Each instance builds its own API client from the base URL and token
 * when it is created. postTelemetry queues the POST with the tenant id and routes HTTP errors to
 * the same handler as network failures.
 */
package za.co.immedia.smartbillboards.viewmodel

import android.content.Context
import android.util.Log
import android.widget.Toast

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import za.co.immedia.smartbillboards.models.TelemetryModel
import za.co.immedia.smartbillboards.repo.APIClient

/**
 * Sends billboard telemetry to the tenant's billboard server.
 */
class SmartBillboardViewModel(
    private val context: Context,
    baseUrl: String,
    private val tenantId: String,
    token: String?
) {
    /**
     * The service is nullable; when it is null, postTelemetry does nothing and reports no failure.
     */
    private val apiService = APIClient(baseUrl, token).apiService

    /**
     * Asynchronous; a failure is logged, and shown to the user too when showFailure is true.
     */
    fun postTelemetry(telemetryModel: TelemetryModel, showFailure: Boolean) {
        apiService?.postTelemetry(tenantId, telemetryModel)?.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Retrofit calls onResponse for any HTTP reply, so a non-2xx code is sent to
                // onFailure by hand; a 500 logs "HTTP 500".
                if (!response.isSuccessful) onFailure(call, RuntimeException("HTTP ${response.code()}"))
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.w("SmartBillboards", "Telemetry was not sent", t)
                if (showFailure) {
                    // Retrofit on Android runs callbacks on the main thread, so the toast can be
                    // shown from here.
                    Toast.makeText(context, "Unable to reach the server", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}

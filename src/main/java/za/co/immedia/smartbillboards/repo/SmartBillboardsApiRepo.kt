/*
 * Declares the billboard server's calls for Retrofit. Paths are relative to the base URL the
 * client is built with. Each method returns a Call, so nothing is sent until the caller runs
 * enqueue or execute.
 */
package za.co.immedia.smartbillboards.repo

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

import za.co.immedia.smartbillboards.models.SmartBillboardModel
import za.co.immedia.smartbillboards.models.TelemetryModel

interface SmartBillboardsApiRepo {

    /**
     * The device id fills the path, for example billboards/demo-device.
     */
    @GET("billboards/{deviceId}")
    fun getBillboards(@Path("deviceId") deviceId: String?): Call<List<SmartBillboardModel>>

    /**
     * The tenant goes in a TenantId header, and the telemetry is serialised as the request body.
     */
    @POST("telemetry")
    fun postTelemetry(@Header("TenantId") tenantId: String?, @Body telemetry: TelemetryModel): Call<ResponseBody>
}

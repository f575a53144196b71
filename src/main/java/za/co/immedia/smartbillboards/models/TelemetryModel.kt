/*
 * Serializable data holder whose four nullable fields are bound to fixed JSON keys through
 * SerializedName, so Gson still maps them if the properties are renamed.
 */
package za.co.immedia.smartbillboards.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TelemetryModel(
    @SerializedName("deviceId")
    var deviceId: String? = null,
    @SerializedName("origin")
    val origin: Int? = 0,
    @SerializedName("action")
    var action: Int? = null,
    @SerializedName("originId")
    var originId: String? = null,
) : Serializable {

    /**
     * Integer telemetry codes 0 to 3, kept as compile-time constants.
     */
    companion object{
        const val Telemetry_RECEIVED  = 0
        const val Telemetry_VIEWED     = 1
        const val Telemetry_INTERACTED    = 2
        const val Telemetry_SUBMITTED   = 3
    }
}

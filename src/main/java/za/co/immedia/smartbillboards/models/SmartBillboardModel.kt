/*
 * Holds one billboard item as Gson decodes it from JSON, and is Serializable so it can be passed
 * whole. The display kind is not read from JSON: callers set it through setBillboardType. Form
 * options are parsed again from referenceData on each getFormOptions call.
 */
package za.co.immedia.smartbillboards.models

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.util.Locale

data class SmartBillboardModel(
        @SerializedName("id")
        var id: String? =null,

        @SerializedName("type")
        var type: String? =null,

        @SerializedName("text")
        var text: String? =null,

        @SerializedName("url")
        var url: String? =null,

        @SerializedName("primaryColorHex")
        var primaryColorHex: String? =null,

        @SerializedName("secondaryColorHex")
        var secondaryColorHex: String? =null,

        @SerializedName("tertiaryColorHex")
        var tertiaryColorHex: String? =null,

        @SerializedName("order")
        var order: Int? =0,

        @SerializedName("name")
        var name: String? =null,

        @SerializedName("apiUrl")
        var apiUrl: String? =null,

        @SerializedName("smartInventoryMeta")
        var smartInventoryMeta:List<SmartInventoryMeta>? =null,

        @SerializedName("createdAt")
        var createdAt: String? =null,

        @SerializedName("smartInventoryId")
        var smartInventoryId: String? =null,

        @SerializedName("referenceData")
        var referenceData: String? =null,

        ): Serializable {

    /**
     * Transient keeps this out of Gson decoding and Java serialization, so it stays null until
     * setBillboardType runs.
     */
    @Transient
    var billboardType: BillboardType? = null

    enum class BillboardType{AUDIO, PHONE, POLL, NORMAL, SURVEY, VIDEO}

    fun setBillboardType(type: String){
        // Only exact lowercase enum names match, so "poll" gives POLL, while "Poll" or any unknown
        // string gives NORMAL.
        billboardType =  when(type){
            BillboardType.SURVEY.name.toLowerCase(Locale.ROOT)-> BillboardType.SURVEY
            BillboardType.POLL.name.toLowerCase(Locale.ROOT)->BillboardType.POLL
            BillboardType.AUDIO.name.toLowerCase(Locale.ROOT)->BillboardType.AUDIO
            BillboardType.PHONE.name.toLowerCase(Locale.ROOT)->BillboardType.PHONE
            BillboardType.VIDEO.name.toLowerCase(Locale.ROOT)->BillboardType.VIDEO
            else-> BillboardType.NORMAL
        }
    }

    // referenceData holds the form options as a JSON array
    fun getFormOptions(): List<FormOptions>? {
        return try {
            referenceData?.let {
                // The anonymous TypeToken subclass keeps the element type, so Gson builds
                // FormOptions objects rather than maps.
                Gson().fromJson(it, object : TypeToken<List<FormOptions>>() {}.type)
            }
        }catch (e: JsonParseException){
            e.printStackTrace()
            // Malformed JSON returns null, the same as absent referenceData, so callers cannot
            // tell the two cases apart.
            null
        }
    }
}

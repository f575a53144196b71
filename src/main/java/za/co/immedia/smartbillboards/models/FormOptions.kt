package za.co.immedia.smartbillboards.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * One option of a survey billboard's form.
 */
data class FormOptions(
    @SerializedName("text")
    var text: String? = null,
) : Serializable

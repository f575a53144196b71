/*
 * RecyclerView holder for a text field row: it fills the label from a FormOptions text and shows
 * or hides a required marker.
 */
package za.co.immedia.smartbillboards.components

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import za.co.immedia.smartbillboards.R
import za.co.immedia.smartbillboards.models.FormOptions

class ListItemTextNumber(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun initTextField(formOption : FormOptions){
        // A null text leaves whatever label the row already held, which can be one left from an
        // earlier item when the holder is reused.
        formOption.text?.let {
            itemView.findViewById<TextView>(R.id.text_field_label).text = it
        }
    }

    fun setRequiredState(isEmpty : Boolean){
        if(isEmpty){
            itemView.findViewById<View>(R.id.text_field_required_label).visibility = View.VISIBLE
        } else {
            itemView.findViewById<View>(R.id.text_field_required_label).visibility = View.GONE
        }
    }
}

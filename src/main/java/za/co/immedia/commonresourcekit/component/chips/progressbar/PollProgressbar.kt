/*
 * A two-option poll bar that inflates its layout into itself and lets callers set each option's
 * text, colours and weight, so the two buttons share the width in proportion. Setting either
 * option's name reveals a header row and replaces the title with a thank-you message; the
 * right-hand setter also recolours the main layout. Clicks reach a PollClickListener only after
 * setPollClickListener1 installs the button handlers. Child views are looked up by id on each call
 * instead of being cached.
 */
package za.co.immedia.commonresourcekit.component.chips.progressbar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import za.co.immedia.commonresourcekit.R
import za.co.immedia.commonresourcekit.interfaces.PollClickListener

class PollProgressbar @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context!!, attrs, defStyleAttr) {
    private var pollClickListener: PollClickListener? = null

    init {
        inflate(context, R.layout.component_poll_progressbar, this)

    }

    /**
     * Weight is clamped to 1..9, and with zero width the two buttons split the row by weight. For
     * example, 3 and 7 give 30% and 70%, while 0 and 12 become 1 and 9, so each side always keeps
     * at least a tenth.
     */
    fun setLeftOptionProgress(text: String, weight: Float, color: Int, textColor: Int) {
        var weight = weight
        if (weight < 1) {
            weight = 1f
        }
        val params = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        if (weight > 9) weight = 9f
        params.weight = weight
        // The 15 px margin is on the inner edge only, and with the right button's matching margin
        // it leaves a 30 px gap between the buttons.
        params.setMargins(0, 0, 15, 0)
        val left_option: Button = findViewById(R.id.left_option)
        left_option.setLayoutParams(params)
        left_option.setText(text)
        left_option.setTextColor(textColor)
        // The background is reset to the shape and mutated before recoloring, so no other button
        // drawn from it changes colour. The cast throws ClassCastException unless that resource
        // inflates to a GradientDrawable.
        left_option.setBackgroundResource(R.drawable.rounded_corner_button)
        val background: Drawable? = left_option.getBackground()
        val shapeDrawable = background?.mutate() as GradientDrawable
        shapeDrawable
            .setColor(color)
        shapeDrawable.setCornerRadius(15F)
    }

    /**
     * Mirrors setLeftOptionProgress with the same 1..9 clamp, so the two weights stay comparable.
     */
    fun setRightOptionProgress(text: String, weight: Float, color: Int, textColor: Int) {
        var weight = weight
        if (weight < 1) {
            weight = 1f
        }
        val params = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        if (weight > 9) weight = 9f
        params.weight = weight
        params.setMargins(15, 0, 0, 0)
        val right_option: Button = findViewById(R.id.right_option)
        right_option.setLayoutParams(params)
        right_option.setText(text)
        right_option.setTextColor(textColor)
        right_option.setBackgroundResource(R.drawable.rounded_corner_button)
        val background: Drawable? = right_option.getBackground()
        val shapeDrawable = background?.mutate() as GradientDrawable
        shapeDrawable
            .setColor(color)
        shapeDrawable.setCornerRadius(15F)
    }

    fun setTitleText(text: String, text_color: Int) {
        val label_text: TextView = findViewById(R.id.label_text)
        label_text.setText(text)
        label_text.setTextColor(text_color)
    }

    /**
     * This marks the poll as answered by swapping the title to the thank-you text in white and
     * showing the header row.
     */
    fun setRightOptionName(text: String, text_color: Int) {
        val right_option_name: TextView = findViewById(R.id.right_option_name)
        right_option_name.setText(text)
        right_option_name.setTextColor(text_color)
        val llHeaderOption: LinearLayout = findViewById(R.id.llHeaderOption)
        llHeaderOption.visibility = VISIBLE
        val label_text: TextView = findViewById(R.id.label_text)
        label_text.setText(context.getString(R.string.thank_you_input))
        label_text.setTextColor(Color.WHITE)
        val llMainLayout: LinearLayout = findViewById(R.id.llMainLayout)
        llMainLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.pools_bg))
    }

    /**
     * Does the same as setRightOptionName except that it leaves the main layout's background
     * unchanged.
     */
    fun setLeftOptionName(text: String, text_color: Int) {
        val left_option_name: TextView = findViewById(R.id.left_option_name)
        left_option_name.setText(text)
        left_option_name.setTextColor(text_color)
        val llHeaderOption: LinearLayout = findViewById(R.id.llHeaderOption)
        llHeaderOption.visibility = VISIBLE
        val label_text: TextView = findViewById(R.id.label_text)
        label_text.setText(context.getString(R.string.thank_you_input))
        label_text.setTextColor(Color.WHITE)
    }

    /**
     * Calling this again replaces the listener, and the click handlers pick up the new one because
     * they read the field at click time.
     */
    fun setPollClickListener1(pollClickListener: PollClickListener?) {
        this.pollClickListener = pollClickListener
        onClickOption()
    }

    fun onClickOption() {
        findViewById<Button>(R.id.left_option).setOnClickListener(View.OnClickListener {
            // The listener receives the button's current text, which is whatever
            // setLeftOptionProgress last set.
            if (pollClickListener != null)
                pollClickListener?.onPollOptionClick(findViewById<Button>(R.id.left_option).text)
        })
        findViewById<Button>(R.id.right_option).setOnClickListener(View.OnClickListener {
            if (pollClickListener != null)
                pollClickListener?.onPollOptionClick(findViewById<Button>(R.id.right_option).text)
        })
    }


}

/*
 * Custom ConstraintLayout that inflates a foreground icon over a stroked background and slides
 * itself up onto and down off the screen. The billboard_type XML attribute picks both the icon and
 * its horizontal bias. Callers pass the height through setScreenHeight before slideUp or
 * slideDown, because both animations use screenH as their vertical travel; with the default 0 they
 * move nothing. setColorFilter tints the icon and recolours the background stroke with one theme
 * colour.
 */
package za.co.immedia.smartbillboards.components

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import za.co.immedia.helperkit.helper.AppHelper
import za.co.immedia.smartbillboards.R
import za.co.immedia.smartbillboards.util.AnimationListener

open class InteractionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Vertical distance in pixels for both slides: slideUp starts this far below the resting place
     * and slideDown ends there.
     */
    var screenH = 0F

    init {
        // Inflating first is required, because every later findViewById for button_foreground and
        // button_background looks in this layout.
        inflate(context, R.layout.view_interaction_button, this)

        context.theme?.obtainStyledAttributes(
            attrs,
            R.styleable.InteractionButton,
            0, 0
        )?.apply {
            try {
                // A missing attribute reads as 0, which gives the close icon and the centred 0.5
                // bias.
                getInt(R.styleable.InteractionButton_billboard_type, 0)?.also { buttonType ->
                    setActionButtonType(buttonType)
                    setHorizontalBias(buttonType)
                }
            } finally {
                // Recycling in finally returns the typed array even if setting the icon or bias
                // throws.
                recycle()
            }
        }
    }

    fun setColorFilter(themeColor: Int?) {
        themeColor?.also {
            // BlendModeColorFilter needs API 29 (Q), so older versions use the PorterDuff overload
            // with the same SRC_ATOP mode, which paints the colour only where the icon is opaque.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                findViewById<ImageView>(R.id.button_foreground).colorFilter =
                    BlendModeColorFilter(themeColor, BlendMode.SRC_ATOP)
            } else {
                findViewById<ImageView>(R.id.button_foreground).setColorFilter(
                    themeColor, PorterDuff.Mode.SRC_ATOP)
            }
            // The cast expects the background drawable to be a GradientDrawable; a null theme
            // colour skips the icon tint and this stroke, leaving any earlier colours in place.
            findViewById<ImageView>(R.id.button_background).drawable.also {
                (it as GradientDrawable).setShapeStrokeColor(themeColor)
            }
        }
    }

    private fun GradientDrawable.setShapeStrokeColor(colour: Int) {
        val strokeWidthInPixels = AppHelper.getInstance().convertDpToPx(3f)
        setStroke(strokeWidthInPixels, colour)
    }

    private fun setActionButtonType(buttonType: Int) {
        val resId = when(buttonType) {
            1 -> R.drawable.ic_call_now
            2 -> R.drawable.ic_forward_arrow
            3 -> R.drawable.ic_video_play_icon
            4 -> R.drawable.ic_url
            5 -> R.drawable.ic_audio_billboard
            else -> R.drawable.ic_close
        }

        findViewById<ImageView>(R.id.button_foreground).setImageResource(resId)
    }

    private fun setHorizontalBias(buttonType: Int) {
        val horizontalBias = if (buttonType == 3) 0.63f else 0.5f
        (findViewById<ImageView>(R.id.button_foreground).layoutParams as LayoutParams).also {
            it.horizontalBias = horizontalBias
            findViewById<ImageView>(R.id.button_foreground).layoutParams = it
        }
    }

    open fun slideUp() {
        TranslateAnimation(
            0F, // fromXDelta
            0F, // toXDelta
            screenH, // fromYDelta
            0F // toYDelta
        ).apply {
            duration = 1000L
            // fillAfter holds the view at the end position after the animation stops, so it does
            // not jump back before the listener changes visibility.
            fillAfter = true
            setAnimationListener(object : AnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    visibility = VISIBLE
                }
            })
            // A GONE view runs no animation, so one that slideDown hid is shown before it starts.
            visibility = VISIBLE
            startAnimation(this)
        }
    }

    open fun slideDown() {
        TranslateAnimation(
            0F, // fromXDelta
            0F, // toXDelta
            0F, // fromYDelta
            screenH // toYDelta
        ).apply {
            duration = 1000L
            fillAfter = true
            setAnimationListener(object : AnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    // GONE after the slide takes the button out of layout and touch handling;
                    // slideUp makes it VISIBLE again before it animates.
                    visibility = GONE
                }
            })
            startAnimation(this)
        }
    }

    fun setScreenHeight(screenHeight: Float) {
        this.screenH = screenHeight
    }
}

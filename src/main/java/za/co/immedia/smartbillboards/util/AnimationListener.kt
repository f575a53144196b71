package za.co.immedia.smartbillboards.util

import android.view.animation.Animation

/**
 * An Animation.AnimationListener whose callbacks do nothing, so a caller overrides only those it
 * needs.
 */
open class AnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}

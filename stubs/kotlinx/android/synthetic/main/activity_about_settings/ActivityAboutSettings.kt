/*
 * Stand-in for the accessors Kotlin's android-extensions plugin would generate for
 * activity_about_settings (the plugin cannot run under kotlin-maven-plugin): each view by its id.
 */
package kotlinx.android.synthetic.main.activity_about_settings

import android.app.Activity
import android.widget.TextView

import za.co.immedia.alchemy.R

val Activity.tv_eula: TextView get() = findViewById(R.id.tv_eula)
val Activity.tv_terms: TextView get() = findViewById(R.id.tv_terms)
val Activity.tv_privacy: TextView get() = findViewById(R.id.tv_privacy)

/*
 * Shows an About screen whose terms, privacy and EULA rows each open a URL in a custom tab.
 * onCreate sets the layout and action bar, builds the TenantConfigurationHelper from the shared
 * UrlHelper, and only then calls setItemActions, which reads that lateinit field and would throw
 * if it ran before the assignment. The EULA row is hidden when a boolean resource turns it off.
 */
package za.co.immedia.alchemy.ui.settings

import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import kotlinx.android.synthetic.main.activity_about_settings.*

import za.co.immedia.alchemy.App
import za.co.immedia.alchemy.R
import za.co.immedia.alchemy.di.interfaces.AlchemyComponent
import za.co.immedia.alchemy.ui.base.BaseActivity
import za.co.immedia.alchemy.utils.ResourceHelper
import za.co.immedia.alchemy.utils.configuration.TenantConfigurationHelper
import za.co.immedia.alchemy.utils.url.UrlHelper

class AboutSettingsActivity : BaseActivity() {

    private val urlHelper: UrlHelper = UrlHelper.getInstance()
    private lateinit var mTenantConfigurationHelper: TenantConfigurationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_settings)

        supportActionBar?.let {
            // This sets the activity's own title, which the action bar displays, and it runs only
            // when an action bar exists.
            title = ResourceHelper(this).getString(R.string.about)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
        mTenantConfigurationHelper = TenantConfigurationHelper(urlHelper)
        setItemActions()
        // remove eula option if not required
        if(!App.AppContext.resources.getBoolean(R.bool.has_eula_and_age_restriction)){
            tv_eula.visibility = View.GONE
        }
    }

    private fun setItemActions() {
        if (mTenantConfigurationHelper != null) {
            tv_terms.setOnClickListener {
                // The URL is looked up from baseContext on every tap rather than once when the
                // listener is set.
                customTabsIntent.launchUrl(
                    this,
                    Uri.parse(mTenantConfigurationHelper.getTermsAndConditionsUrl(baseContext))
                )
            }
            tv_privacy.setOnClickListener {
                customTabsIntent.launchUrl(
                    this,
                    Uri.parse(mTenantConfigurationHelper.getPrivacyPolicyUrl(baseContext))
                )
            }
            tv_eula.setOnClickListener {
                customTabsIntent.launchUrl(
                    this,
                    Uri.parse(mTenantConfigurationHelper.getEulaUrl(baseContext))
                )
            }
        }
    }

    /**
     * Nothing is injected from the component, because both helpers are created directly in this
     * class.
     */
    override fun setupComponent(appComponent: AlchemyComponent) {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the up arrow is handled here, as back navigation; every other item falls through to
        // the superclass.
        when(item.itemId){
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)

    }


}

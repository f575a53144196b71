/*
 * Feeds a ViewPager one fragment per billboard. getItem turns the billboard into JSON with
 * AppHelper and hands that string to the fragment that matches its type; the fragment parses it
 * back. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
 * state.
 */
package za.co.immedia.smartbillboards.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import za.co.immedia.helperkit.helper.AppHelper
import za.co.immedia.smartbillboards.fragments.AudioBillboardFragment
import za.co.immedia.smartbillboards.fragments.PhoneBillboardFragment
import za.co.immedia.smartbillboards.fragments.UrlBillboardFragment
import za.co.immedia.smartbillboards.fragments.VideoBillboardFragment
import za.co.immedia.smartbillboards.models.SmartBillboardModel
import za.co.immedia.smartbillboards.models.SmartBillboardModel.BillboardType

/**
 * One page a billboard, by its type; each page gets its billboard as JSON under "position".
 */
class SmartBillboardAdapter(fm: FragmentManager, private val billboards: List<SmartBillboardModel>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        val billboard = billboards[position]
        // A string in the arguments lets a fragment that the pager rebuilds from saved state read
        // its billboard again.
        val json = AppHelper.getInstance().convertObjectToString(billboard)
        // Only AUDIO, PHONE and VIDEO have their own fragment; any other type opens as a URL
        // billboard.
        return when (billboard.billboardType) {
            BillboardType.AUDIO -> AudioBillboardFragment.newInstance(json)
            BillboardType.PHONE -> PhoneBillboardFragment.newInstance(json)
            BillboardType.VIDEO -> VideoBillboardFragment.newInstance(json)
            else -> UrlBillboardFragment.newInstance(json)
        }
    }

    /**
     * The page count follows the list handed in; getItem indexes it directly, so positions run
     * from 0 to size minus 1.
     */
    override fun getCount(): Int = billboards.size
}

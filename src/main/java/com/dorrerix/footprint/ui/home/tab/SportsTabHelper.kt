/*
 * Switches the home screen into the sports tab for the sports type stored through UserUtil. It
 * marks the view model as on the sports tab, stops point selection, and clears overlays. It then
 * shows a loading state and requests that type's locations. Next it fills the top type list and
 * header with the type's icon and mileage label. After 300 ms it may show the sports-type picker.
 * The camera centers on the current location at zoom 16 when one is known.
 */
package com.dorrerix.footprint.ui.home.tab

import androidx.lifecycle.lifecycleScope
import com.calraro.extension.launchDelay
import com.calraro.map.target
import com.calraro.map.updateCameraState
import com.calraro.map.zoom
import com.calraro.storage.entity.SportsTypeEntity
import com.dorrerix.base.BaseValue
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.LocationManager
import com.dorrerix.footprint.databinding.ActivityMainBinding
import com.dorrerix.footprint.entity.resIcon
import com.dorrerix.footprint.ui.home.MainActivity
import com.dorrerix.footprint.ui.home.OverlayManagerImp
import com.dorrerix.footprint.ui.home.adapter.TopSportsTypeAdapter
import com.dorrerix.footprint.ui.home.fragment.SportsTypeFragment
import com.dorrerix.footprint.ui.home.viewmodel.HomeViewModel
import com.dorrerix.footprint.util.UserUtil

class SportsTabHelper(
    private val activity: MainActivity,
    private val viewBinding: ActivityMainBinding,
    private val viewModel: HomeViewModel,
    private val overlayManager: OverlayManagerImp,
    private val sportsTypeAdapter: TopSportsTypeAdapter
): ITabHelper {
    /**
     * Reads and writes go straight to UserUtil storage, so each access returns the currently saved
     * type; assigning null leaves the saved type unchanged.
     */
    private var selectSportsType: SportsTypeEntity?
        get() = UserUtil.getCurrentSportsType()
        set(value) {
            if (value != null) {
                UserUtil.saveCurrentSportsType(value)
            }
        }
    override fun selected(position: Int) {
        viewModel.isOnOverViewTab = false
        viewModel.isOnTodayTab = false
        viewModel.isOnEndTab = false
        viewModel.isOnSportsTab = true
        viewModel.isOnAccomplishTab = false
        viewModel.stopSelectPoints()
        overlayManager.clean()
        // Loading is flagged before the location request so the activity shows it while
        // getSportsLocations works.
        activity.isLoading = true
        viewModel.getSportsLocations(selectSportsType!!)
        sportsTypeAdapter.initData(selectSportsType!!, viewModel.selectedSportsTabs.value)
        viewBinding.sportsIcon.setImageResource(selectSportsType!!.resIcon())
        viewBinding.tvMileageTips.text = "${selectSportsType!!.title}总里程"
        viewBinding.homeLayout.transitionToState(R.id.sports_tab)
        // The delay lets the layout transition start first; the picker appears while the
        // "first_sports" value is true, which is the default when it is unset.
        activity.lifecycleScope.launchDelay(300) {
            if (BaseValue.get("first_sports", true)) {
                SportsTypeFragment.show(activity.supportFragmentManager)
            }
        }
        viewBinding.floatingMenu.close()
        LocationManager.mLocation?.let {
            viewBinding.mapView.map.updateCameraState {
                target(it.latitude, it.longitude).zoom(16f)
            }
        }
    }
}

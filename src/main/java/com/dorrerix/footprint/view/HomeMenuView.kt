/*
 * A floating home-screen menu built on MotionLayout. The main button toggles between the collapsed
 * start state and the expanded end state and swaps its own icon to match, while each sub-button
 * logs an analytics event, collapses the menu and runs the callback passed to init. init must run
 * before any button reacts. onSelectedTab loads a motion scene for each tab and re-shows the red
 * badge dots still flagged in BaseValueStorage. onDayLight and onNightMode repaint the icons from
 * the open, overview-tab and hide-location state, and onMapMove shares that location toggle state.
 */
package com.dorrerix.footprint.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout
import coil.load
import com.dorrerix.base.utils.setSafeOnClickListener
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.databinding.ViewHomeMenuLayoutBinding
import com.dorrerix.footprint.ui.setting.MapStyleResource
import com.dorrerix.footprint.util.umeng.UMengEvent
import com.dorrerix.sksh.base.viewbinding.ViewViewBindingDelegate
import timber.log.Timber

class HomeMenuView(
    context: Context, attrs: AttributeSet?
) : MotionLayout(context, attrs) {

    /**
     * Tracks whether the menu is expanded; open and close return early when it is already in the
     * requested state, so repeated calls never replay a transition or reload an icon.
     */
    private var isOpen = false
    /**
     * Set by a location tap so that the next onMapMove call is skipped once and clears it, leaving
     * the freshly toggled icon in place.
     */
    private var isClick = false
    /**
     * True means the location button shows its hide icon; the location callback receives the
     * negation, so true here passes false.
     */
    private var hideMineICon = false

    private val binding: ViewHomeMenuLayoutBinding by ViewViewBindingDelegate(this, ViewHomeMenuLayoutBinding::class.java)

    fun init(
        share: () -> Unit = {},
        setting: () -> Unit = {},
        location: (Boolean) -> Unit = {},
        play: () -> Unit = {},
        saveTrip: () -> Unit = {},
    ) {
        binding.homeMenu.setOnClickListener {
            // Tapping the main button clears the stored badge flag as well as the dot, so
            // onSelectedTab, which only repaints while the flag is true, will not bring it back.
            if (BaseValueStorage.tvHomeMenuDot) {
                BaseValueStorage.tvHomeMenuDot = false
                binding.tvHomeMenuDot.setBackgroundColor(Color.TRANSPARENT)
            }
            UMengEvent(context, "homepage_functionbutton")
            if (isOpen) {
                close()
            } else {
                open()
            }
        }

        binding.menuLocation.setOnClickListener {
            UMengEvent(context, "homepage_locate")
            isClick = true
            // Each tap flips the state: from false, the first tap sets true, loads the hide icon
            // for the current map style and calls location(false); a second tap reverses all
            // three.
            hideMineICon = !hideMineICon

            if (MapStyleResource.isDark(BaseValueStorage.mapMode)) {
                if (hideMineICon) {
                    binding.menuLocation.load(R.drawable.menu_hide_location)
                } else {
                    binding.menuLocation.load(R.drawable.menu_location)
                }
            } else {
                if (hideMineICon) {
                    binding.menuLocation.load(R.drawable.menu_hide_location_light)
                } else {
                    binding.menuLocation.load(R.drawable.menu_location_light)
                }
            }
            location(!hideMineICon)
        }

        binding.menuShare.setSafeOnClickListener {
            UMengEvent(context, "homepage_share")
            // Sub-buttons collapse the menu before running their callback; close does nothing if
            // the menu is already collapsed.
            close()
            share()
        }

        binding.menuSetting.setSafeOnClickListener {
            if (BaseValueStorage.tvMenuSettingDot) {
                BaseValueStorage.tvMenuSettingDot = false
                binding.tvMenuSettingDot.setBackgroundColor(Color.TRANSPARENT)
            }
            UMengEvent(context, "homepage_set")
            close()
            setting()
        }

        binding.menuPlay.setSafeOnClickListener {
            UMengEvent(context, "homepage-play")
            close()
            play()
        }

        binding.homeTripSave.setSafeOnClickListener {
            UMengEvent(context, "homepage-save-trip")
            close()
            saveTrip()
        }
    }

    fun close() {
        if (!isOpen) {
            return
        }
        isOpen = false
        if (MapStyleResource.isDark(BaseValueStorage.mapMode)) {
            binding.homeMenu.load(R.drawable.floating_more)
        } else {
            binding.homeMenu.load(R.drawable.floating_more_light)
        }
        // Animates back to the start constraint set of whichever scene onSelectedTab last loaded.
        binding.root.transitionToStart()
    }

    fun open() {
        if (isOpen) {
            return
        }
        isOpen = true
        if (MapStyleResource.isDark(BaseValueStorage.mapMode)) {
            binding.homeMenu.load(R.drawable.floating_close)
        } else {
            binding.homeMenu.load(R.drawable.floating_close_light)
        }
        binding.root.transitionToEnd()
    }

    private var isOverviewTab = false

    fun onSelectedTab(position: Int) {
        // Resets the setting icon and overview flag before branching; only the overview branch
        // replaces them, so leaving that tab restores the defaults.
        binding.menuSetting.load(R.drawable.menu_setting)
        isOverviewTab = false
        // Position 0 loads the overview scene; 2 and any other position load the same scene and
        // reset the location toggle to visible.
        when (position) {
            0 -> onOverviewTab()
            2 -> onTodayTab()
            else -> onOtherTab()
        }

        if (BaseValueStorage.tvHomeMenuDot) {
            binding.tvHomeMenuDot.setBackgroundResource(R.drawable.circle_red)
        }

        if (BaseValueStorage.tvMenuSettingDot) {
            binding.tvMenuSettingDot.setBackgroundResource(R.drawable.circle_red)
        }
    }

    private fun onTodayTab() {
        binding.root.loadLayoutDescription(R.xml.home_menu_motion_sense)
        hideMineICon = false
        if (MapStyleResource.isDark(BaseValueStorage.mapMode)) {
            binding.menuLocation.load(R.drawable.menu_location)
        } else {
            binding.menuLocation.load(R.drawable.menu_location_light)
        }
    }

    private fun onOtherTab() {
        binding.root.loadLayoutDescription(R.xml.home_menu_motion_sense)
        hideMineICon = false
        if (MapStyleResource.isDark(BaseValueStorage.mapMode)) {
            binding.menuLocation.load(R.drawable.menu_location)
        } else {
            binding.menuLocation.load(R.drawable.menu_location_light)
        }
    }

    private fun onOverviewTab() {
        isOverviewTab = true
        // Swapping the scene does not touch isOpen, so the flag keeps its value from before the
        // tab change.
        binding.root.loadLayoutDescription(R.xml.overview_menu_motion_sense)
        if (MapStyleResource.isDark(BaseValueStorage.mapMode)) {
            binding.menuSetting.load(R.drawable.menu_setting_night)
        } else {
            binding.menuSetting.load(R.drawable.menu_setting_light)
        }
    }

    fun onMapMove(isOnTodayTab: Boolean) {
        Timber.tag("hideMineICon").d("hideMineICon :$hideMineICon ${isClick}")
        // Consumes the one skip set by a location tap; a tap followed by a map move therefore
        // keeps the hide icon.
        if (isClick) {
            isClick = false
            return
        }
        // Only on the today tab does a move restore the visible-location icon; on other tabs the
        // toggle state is left as is.
        if (isOnTodayTab && hideMineICon) {
            hideMineICon = false
            isClick = false
            if (MapStyleResource.isDark(BaseValueStorage.mapMode)) {
                binding.menuLocation.load(R.drawable.menu_location)
            } else {
                binding.menuLocation.load(R.drawable.menu_location_light)
            }
        }
    }

    fun onDayLight() {
        // The setting icon is themed only on the overview tab, matching onSelectedTab, which loads
        // the default icon elsewhere.
        if (isOverviewTab) {
            binding.menuSetting.load(R.drawable.menu_setting_light)
        }
        // The icon follows isOpen, so a theme change while expanded keeps the close icon instead
        // of reverting to the more icon.
        binding.homeMenu.load(if (isOpen) R.drawable.floating_close_light else R.drawable.floating_more_light)
        binding.homeTripSave.load(R.drawable.ic_trip_save)
        binding.menuShare.load(R.drawable.menu_share_light)

        if (hideMineICon) {
            binding.menuLocation.load(R.drawable.menu_hide_location_light)
        } else {
            binding.menuLocation.load(R.drawable.menu_location_light)
        }
    }

    fun onNightMode() {
        if (isOverviewTab) {
            binding.menuSetting.load(R.drawable.menu_setting_night)
        }
        binding.homeTripSave.load(R.drawable.ic_trip_save_night)
        binding.homeMenu.load(if (isOpen) R.drawable.floating_close else R.drawable.floating_more)
        binding.menuShare.load(R.drawable.menu_share_night)
        // Mirrors onDayLight with the night drawables, keeping the hide or show icon chosen by the
        // last toggle.
        if (hideMineICon) {
            binding.menuLocation.load(R.drawable.menu_hide_location)
        } else {
            binding.menuLocation.load(R.drawable.menu_location)
        }
    }
}

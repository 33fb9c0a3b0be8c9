/*
 * Defines the fixed set of map display toggles as singleton objects of a sealed interface, with a
 * companion that lists them and links each one to a Boolean flag in BaseValueStorage. Lists are
 * built by reflecting over the sealed subclasses and ordering them by sort. Callers read a flag
 * with getStorageSettingValue and flip it with setStorageSettingValue. The two picture toggles
 * also have a new-item dot, handled by showItemRedDot and hideItemRedDot.
 */
package com.dorrerix.footprint.ui.setting

import com.dorrerix.footprint.base.BaseValueStorage

sealed interface MapSettingResource {
    val value: Boolean
    val name: String
    val sort: Int
    val showShare: Boolean  // 分享模式下是否显示该项

    companion object {
        /**
         * Builds the visible list. Outside share mode ShowStartAndEnd is dropped, and in share
         * mode only items with showShare stay, which drops AvatarSign. For example, isShare=false
         * with isHideStill=false gives six items from StayNumber to Poi, while isShare=true with
         * isHideStill=true leaves Camera3D, Picture, PictureLocation and Poi.
         */
        fun getResource(
            isShare: Boolean,
            isHideStill: Boolean
        ): List<MapSettingResource> {
            var resource = MapSettingResource::class.sealedSubclasses.map {
                // objectInstance is null for a subclass that is not an object, so any new member
                // of this interface must be declared as an object or this throws.
                it.objectInstance!!
            }.sortedBy { it.sort }.toMutableList()

            if (!isShare) {
                resource.remove(ShowStartAndEnd)
            } else {
                resource = resource.filter { it.showShare }.toMutableList()
            }

            // remove leaves the list unchanged when the item is already absent, so ShowStartAndEnd
            // can be removed here even after the non-share branch dropped it.
            if (isHideStill) {
                resource.remove(ShowStartAndEnd)
                resource.remove(StayNumber)
            }

            return resource
        }

        /**
         * The unfiltered list of all seven toggles in sort order, rebuilt by reflection on every
         * read.
         */
        val resource: List<MapSettingResource>
            get() = MapSettingResource::class.sealedSubclasses.map {
                it.objectInstance!!
            }.sortedBy { it.sort }

        /**
         * The when has no else and is exhaustive over the sealed type, so a new object fails to
         * compile until it is mapped here and in setStorageSettingValue.
         */
        fun getStorageSettingValue(mapSettingResource: MapSettingResource): Boolean {
            return when (mapSettingResource) {
                AvatarSign -> BaseValueStorage.avatarSign
                StayNumber -> BaseValueStorage.showStayNumber
                Camera3D -> BaseValueStorage.camera3D
                Picture -> BaseValueStorage.showPicture
                PictureLocation -> BaseValueStorage.showPictureLocation
                Poi -> BaseValueStorage.hidePoi
                ShowStartAndEnd -> BaseValueStorage.showStartAndEnd
            }
        }

        /**
         * Flips the stored flag instead of assigning a given value, so two calls restore the
         * original state.
         */
        fun setStorageSettingValue(mapSettingResource: MapSettingResource) {
            when (mapSettingResource) {
                AvatarSign -> BaseValueStorage.avatarSign = !BaseValueStorage.avatarSign
                StayNumber -> BaseValueStorage.showStayNumber = !BaseValueStorage.showStayNumber
                Camera3D -> BaseValueStorage.camera3D = !BaseValueStorage.camera3D
                Picture -> BaseValueStorage.showPicture = !BaseValueStorage.showPicture
                PictureLocation -> BaseValueStorage.showPictureLocation =
                    !BaseValueStorage.showPictureLocation

                Poi -> BaseValueStorage.hidePoi = !BaseValueStorage.hidePoi
                ShowStartAndEnd -> BaseValueStorage.showStartAndEnd =
                    !BaseValueStorage.showStartAndEnd
            }
        }

        /**
         * Only Picture and PictureLocation have a dot flag, and every other item returns false.
         */
        fun showItemRedDot(mapSettingResource: MapSettingResource): Boolean {
            return when (mapSettingResource) {
                Picture -> BaseValueStorage.tvItemPictureDot
                PictureLocation -> BaseValueStorage.tvItemPictureLocationDot
                else -> false
            }
        }

        /**
         * Clears the dot flag for the two picture items; nothing in this file sets it back to
         * true.
         */
        fun hideItemRedDot(mapSettingResource: MapSettingResource) {
            when (mapSettingResource) {
                Picture -> BaseValueStorage.tvItemPictureDot = false
                PictureLocation -> BaseValueStorage.tvItemPictureLocationDot = false
                else -> {}
            }
        }
    }

    /**
     * The sort values 1 to 7 fix the order used by getResource and resource.
     */
    object ShowStartAndEnd : MapSettingResource {
        override val value: Boolean = true
        override val name: String = "显示始和终"
        override val sort: Int = 1
        override val showShare: Boolean = true
    }

    object StayNumber : MapSettingResource {
        override val value: Boolean = true
        override val name: String = "显示停留点"
        override val sort: Int = 2
        override val showShare: Boolean = true
    }

    object AvatarSign : MapSettingResource {
        override val value: Boolean = true
        override val name: String = "定位标用头像"
        override val sort: Int = 3
        override val showShare: Boolean = false
    }

    object Camera3D : MapSettingResource {
        override val value: Boolean = true
        override val name: String = "显示3D视角"
        override val sort: Int = 4
        override val showShare: Boolean = true
    }

    object Picture : MapSettingResource {
        override val value: Boolean = true
        override val name: String = "显示照片缩略图"
        override val sort: Int = 5
        override val showShare: Boolean = true
    }


    object PictureLocation : MapSettingResource {
        override val value: Boolean = true
        override val name: String = "显示照片定位点"
        override val sort: Int = 6
        override val showShare: Boolean = true
    }

    object Poi : MapSettingResource {
        override val value: Boolean = false
        override val name: String = "隐藏标志性建筑"
        override val sort: Int = 7
        override val showShare: Boolean = true
    }
}

/*
 * Defines the fixed set of data items a share template can show. Each item is a singleton object
 * whose selection, position and size are mutable and shared by every caller in the process. The
 * companion lists the items in sort order by reflecting over the sealed subclasses, and filters or
 * seeds them per template. refreshTemplateConfig rewrites their state from the chosen template and
 * the track's figures. storageDataConfig reads that shared state back into parallel lists, so a
 * store captures whatever the last refresh or edit left behind.
 */
package com.dorrerix.footprint.ui.share

import com.squareup.moshi.JsonClass
import com.dorrerix.footprint.R
import com.dorrerix.footprint.base.BaseValueStorage
import com.dorrerix.footprint.entity.ShareSettingType

/**
 * Every implementation is an object, so the reflective lookups below can unwrap objectInstance
 * with !!. Adding a class or data class subtype would make them throw a NullPointerException.
 * Moshi is told not to generate an adapter for this type.
 */
@JsonClass(generateAdapter = false)
sealed interface TemplateDataConfigResource {

    /**
     * Stable key used by getResourceById and written into idList by storageDataConfig. It does not
     * follow sort: Duration has id 1, while SportDuration has id 9 but sort 2.
     */
    val id: Int

    /**
     * Drawable shown for the item. Duration and SportDuration point at the same drawable.
     */
    val resourceId: Int

    val name: String

    /**
     * Held on the singleton, so a change here is seen by every caller until refreshTemplateConfig
     * rewrites it.
     */
    var isSelect: Boolean


    /**
     * Set per template in refreshTemplateConfig. Most items get 0, while Date and Mile receive
     * other values depending on the template and the share type.
     */
    var position: Int

    /**
     * Only Mile's size is changed at runtime, by refreshTemplateConfig.
     */
    var size: Int

    /**
     * Order key for every list built here: Date 0, Duration 1, SportDuration 2, Mile 3, and so on
     * up to Chart 11. No two items share a value.
     */
    var sort: Int

    companion object {

        /**
         * Sorts before searching, but since ids are unique the sort does not change the result. An
         * id that matches no item gives null.
         */
        fun getResourceById(id: Int): TemplateDataConfigResource? {
            return TemplateDataConfigResource::class.sealedSubclasses.map { it.objectInstance!! }
                .sortedBy { it.sort }.firstOrNull { it.id == id }
        }

        /**
         * Returns all twelve items ordered by sort, so storageDataConfig writes its lists in that
         * same order.
         */
        fun getAllResource(): List<TemplateDataConfigResource> {
            return TemplateDataConfigResource::class.sealedSubclasses.map { it.objectInstance!! }
                .sortedBy { it.sort }
        }

        /**
         * Starts from the full sorted list and narrows it for the template. The list is new on
         * each call, but its elements are the shared singletons.
         */
        fun getResource(
            template: TemplateDataResource,
            isSport: Boolean
        ): List<TemplateDataConfigResource> {
            return TemplateDataConfigResource::class.sealedSubclasses.map { it.objectInstance!! }
                .sortedBy { it.sort }
                .toMutableList()
                .apply {
                    // Because apply is inline, this return leaves getResource itself. Template 7
                    // therefore gets just Date then Mile and skips the other filters.
                    if (template == TemplateDataResource.DefaultTemplate7) {
                        return listOf(Date, Mile)
                    }
                    // Without a sport share, the sport-type item is dropped from the offered list.
                    if (!isSport) {
                        remove(SportType)
                    }
                    // Chart is offered only for templates 4, 5 and 6, the same templates where
                    // refreshTemplateConfig selects it.
                    if (template != TemplateDataResource.DefaultTemplate4 && template != TemplateDataResource.DefaultTemplate5 && template != TemplateDataResource.DefaultTemplate6) {
                        remove(Chart)
                    }
                }
        }

        /**
         * Builds the preset item order per template from two groups appended in turn. No preset
         * includes Date, SportType or Chart. Template 7, or any template outside 1 to 7, yields an
         * empty list.
         */
        fun getDefaultResource(
            template: TemplateDataResource,
            isSport: Boolean
        ): ArrayList<TemplateDataConfigResource> {
            val list = arrayListOf<TemplateDataConfigResource>()
            // Template 1 yields nine items: seven in the first group, then Speed and Fall.
            if (template == TemplateDataResource.DefaultTemplate1) {
                list.addAll(
                    listOf(
                        Mile,
                        Duration,
                        SportDuration,
                        MaxSpeed,
                        AvaSpeed,
                        Altitude,
                        Climb
                    )
                )
                list.addAll(
                    listOf(
                        Speed,
                        Fall,
                    )
                )
            } else if (template == TemplateDataResource.DefaultTemplate2) {
                // Template 2 leaves out Mile, giving eight items with Fall last.
                list.addAll(
                    listOf(
                        MaxSpeed,
                        Duration,
                        SportDuration,
                        Speed,
                        AvaSpeed,
                        Altitude,
                        Climb
                    )
                )
                list.addAll(
                    listOf(
                        Fall,
                    )
                )
            } else if (template == TemplateDataResource.DefaultTemplate3) {
                // Template 3 moves Speed, Altitude and MaxSpeed into the second group, giving five
                // plus four items.
                list.addAll(
                    listOf(
                        Mile,
                        Duration,
                        SportDuration,
                        AvaSpeed,
                        Climb
                    )
                )
                list.addAll(
                    listOf(
                        Speed,
                        Altitude,
                        MaxSpeed,
                        Fall
                    )
                )
            } else if (template == TemplateDataResource.DefaultTemplate4) {
                // Templates 4 and 5 hold the same nine items with the same second group. They
                // differ only in the order of Climb, Duration and Altitude within the first group.
                list.addAll(
                    listOf(
                        Mile,
                        Duration,
                        Climb,
                        Altitude,
                        SportDuration,
                    )
                )
                list.addAll(
                    listOf(
                        Speed,
                        MaxSpeed,
                        AvaSpeed,
                        Fall,
                    )
                )
            } else if (template == TemplateDataResource.DefaultTemplate5) {
                list.addAll(
                    listOf(
                        Mile,
                        Climb,
                        Duration,
                        SportDuration,
                        Altitude,
                    )
                )
                list.addAll(
                    listOf(
                        Speed,
                        MaxSpeed,
                        AvaSpeed,
                        Fall,
                    )
                )
            } else if (template == TemplateDataResource.DefaultTemplate6) {
                // Template 6 swaps Speed into the first group and Altitude into the second,
                // compared with template 5.
                list.addAll(
                    listOf(
                        Mile,
                        Climb,
                        Duration,
                        SportDuration,
                        Speed,
                    )
                )
                list.addAll(
                    listOf(
                        Altitude,
                        MaxSpeed,
                        AvaSpeed,
                        Fall,
                    )
                )
            } else if (template == TemplateDataResource.DefaultTemplate7) {

            }
            if (!isSport) {
                list.remove(SportType)
            }
            return list
        }

        /**
         * Rewrites every item's isSelect and position for the template, then overrides some of
         * them from the share type and the track's figures. Later steps win, so the template block
         * must run first.
         */
        fun refreshTemplateConfig(
            template: TemplateDataResource,
            shareDataConfig: ShareDataConfigEntity
        ) {
            // Every template assigns `Mile.size`. Template 7 sets it to 4, the others to 3.
            if (template == TemplateDataResource.DefaultTemplate1) {
                // Template 1 turns on Date, Duration, Mile, Speed and SportType, turns off the
                // rest, and places all of them at position 0.
                Date.isSelect = true
                Date.position = 0
                Duration.isSelect = true
                Duration.position = 0
                Mile.isSelect = true
                Mile.position = 0
                Mile.size = 3
                Altitude.isSelect = false
                Altitude.position = 0
                Speed.isSelect = true
                Speed.position = 0
                MaxSpeed.isSelect = false
                MaxSpeed.position = 0
                AvaSpeed.isSelect = false
                AvaSpeed.position = 0
                Climb.isSelect = false
                Climb.position = 0
                Fall.isSelect = false
                Fall.position = 0
                SportDuration.isSelect = false
                SportDuration.position = 0
                SportType.isSelect = true
                SportType.position = 0
                Chart.isSelect = false
                Chart.position = 0
            } else if (template == TemplateDataResource.DefaultTemplate2) {
                // Template 2 sets exactly the same state as template 1.
                Date.isSelect = true
                Date.position = 0
                Duration.isSelect = true
                Duration.position = 0
                Mile.isSelect = true
                Mile.position = 0
                Mile.size = 3
                Altitude.isSelect = false
                Altitude.position = 0
                Speed.isSelect = true
                Speed.position = 0
                MaxSpeed.isSelect = false
                MaxSpeed.position = 0
                AvaSpeed.isSelect = false
                AvaSpeed.position = 0
                Climb.isSelect = false
                Climb.position = 0
                Fall.isSelect = false
                Fall.position = 0
                SportDuration.isSelect = false
                SportDuration.position = 0
                SportType.isSelect = true
                SportType.position = 0
                Chart.isSelect = false
                Chart.position = 0
            } else if (template == TemplateDataResource.DefaultTemplate3) {
                // Template 3 matches template 1, except that Date moves to position 3.
                Date.isSelect = true
                Date.position = 3
                Duration.isSelect = true
                Duration.position = 0
                Mile.isSelect = true
                Mile.position = 0
                Mile.size = 3
                Altitude.isSelect = false
                Altitude.position = 0
                Speed.isSelect = true
                Speed.position = 0
                MaxSpeed.isSelect = false
                MaxSpeed.position = 0
                AvaSpeed.isSelect = false
                AvaSpeed.position = 0
                Climb.isSelect = false
                Climb.position = 0
                Fall.isSelect = false
                Fall.position = 0
                SportDuration.isSelect = false
                SportDuration.position = 0
                SportType.isSelect = true
                SportType.position = 0
                Chart.isSelect = false
                Chart.position = 0
            } else if (template == TemplateDataResource.DefaultTemplate4) {
                // Templates 4, 5 and 6 match template 3 but also select Chart.
                Date.isSelect = true
                Date.position = 3
                Duration.isSelect = true
                Duration.position = 0
                Mile.isSelect = true
                Mile.position = 0
                Mile.size = 3
                Altitude.isSelect = false
                Altitude.position = 0
                Speed.isSelect = true
                Speed.position = 0
                MaxSpeed.isSelect = false
                MaxSpeed.position = 0
                AvaSpeed.isSelect = false
                AvaSpeed.position = 0
                Climb.isSelect = false
                Climb.position = 0
                Fall.isSelect = false
                Fall.position = 0
                SportDuration.isSelect = false
                SportDuration.position = 0
                SportType.isSelect = true
                SportType.position = 0
                Chart.isSelect = true
                Chart.position = 0
            } else if (template == TemplateDataResource.DefaultTemplate5) {
                Date.isSelect = true
                Date.position = 3
                Duration.isSelect = true
                Duration.position = 0
                Mile.isSelect = true
                Mile.position = 0
                Mile.size = 3
                Altitude.isSelect = false
                Altitude.position = 0
                Speed.isSelect = true
                Speed.position = 0
                MaxSpeed.isSelect = false
                MaxSpeed.position = 0
                AvaSpeed.isSelect = false
                AvaSpeed.position = 0
                Climb.isSelect = false
                Climb.position = 0
                Fall.isSelect = false
                Fall.position = 0
                SportDuration.isSelect = false
                SportDuration.position = 0
                SportType.isSelect = true
                SportType.position = 0
                Chart.isSelect = true
                Chart.position = 0
            } else if (template == TemplateDataResource.DefaultTemplate6) {
                Date.isSelect = true
                Date.position = 3
                Duration.isSelect = true
                Duration.position = 0
                Mile.isSelect = true
                Mile.size = 3
                Mile.position = 0
                Altitude.isSelect = false
                Altitude.position = 0
                Speed.isSelect = true
                Speed.position = 0
                MaxSpeed.isSelect = false
                MaxSpeed.position = 0
                AvaSpeed.isSelect = false
                AvaSpeed.position = 0
                Climb.isSelect = false
                Climb.position = 0
                Fall.isSelect = false
                Fall.position = 0
                SportDuration.isSelect = false
                SportDuration.position = 0
                SportType.isSelect = true
                SportType.position = 0
                Chart.isSelect = true
                Chart.position = 0
            } else if (template == TemplateDataResource.DefaultTemplate7) {
                // Template 7 puts Date at position 2 and Mile at position 3. It is the only
                // template that moves Mile off position 0.
                Date.isSelect = true
                Date.position = 2
                Duration.isSelect = true
                Duration.position = 0
                Mile.isSelect = true
                Mile.size = 4
                Mile.position = 3
                Altitude.isSelect = false
                Altitude.position = 0
                Speed.isSelect = true
                Speed.position = 0
                MaxSpeed.isSelect = false
                MaxSpeed.position = 0
                AvaSpeed.isSelect = false
                AvaSpeed.position = 0
                Climb.isSelect = false
                Climb.position = 0
                Fall.isSelect = false
                Fall.position = 0
                SportDuration.isSelect = false
                SportDuration.position = 0
                SportType.isSelect = true
                SportType.position = 0
                Chart.isSelect = false
                Chart.position = 0
            }
            // Exactly one of Duration and SportDuration ends up selected, whatever the template
            // block chose. Sport shares show SportDuration; every other share type shows Duration.
            if (ShareSettingType.isSport(shareDataConfig.type)) {
                SportDuration.isSelect = true
                SportDuration.position = 0
                Duration.isSelect = false
                Duration.position = 0
            } else {
                SportDuration.isSelect = false
                SportDuration.position = 0
                Duration.isSelect = true
                Duration.position = 0
            }
            // For life shares, Date's position becomes 1, replacing the template's 0, 2 or 3.
            if (ShareSettingType.isLife(shareDataConfig.type)) {
                Date.position = 1
            }
            // Select the items that stand out for this track's values
            if (ShareSettingType.isSport(shareDataConfig.type) || ShareSettingType.isSegment(shareDataConfig.type)) {
                // The text before the first apostrophe is read as an Int. For example, "12'05"
                // gives 12, which lies outside 2..10, so Speed is selected instead of AvaSpeed.
                // Text that does not parse gives null, which is never in the range.
                val avaSpeed = shareDataConfig.avaSpeed.split("\'").getOrNull(0)?.toIntOrNull()
                val isDiffAvaSpeed = avaSpeed in 2..10
                AvaSpeed.isSelect = isDiffAvaSpeed
                AvaSpeed.position = 0
                // AvaSpeed and Speed take opposite values, so exactly one of them is shown for
                // sport and segment shares.
                Speed.isSelect = isDiffAvaSpeed.not()
                Speed.position = 0
                // A maxSpeed of 10.5 selects MaxSpeed, but exactly 10 does not, because the test
                // is strict.
                val isMaxSpeed = shareDataConfig.maxSpeed > 10f
                MaxSpeed.isSelect = isMaxSpeed
                MaxSpeed.position = 0
                // Altitude is selected when the rise above minAltitude exceeds 500, or when the
                // peak exceeds 3000. For example, 2800 with a minimum of 2200 gives 600, which
                // selects it.
                val isAltitude =
                    shareDataConfig.altitude - shareDataConfig.minAltitude > 500 || shareDataConfig.altitude > 3000
                Altitude.isSelect = isAltitude
                Altitude.position = 0
                // Converts milliseconds to hours. For example, 7_200_000 gives
                // 7_200_000 / 1000f / 60 / 60 = 2.0.
                val hours = shareDataConfig.sportDuration / 1000f / 60 / 60
                // Climb is selected outright above 500, or when speed is under 15 and climb per
                // hour exceeds 100. For example, 250 over 7_200_000 ms is 125 per hour. The
                // sportDuration > 0 test short-circuits before the division, so a zero duration
                // never reaches it.
                val isDiffClimb =
                    (shareDataConfig.speed < 15 && shareDataConfig.sportDuration > 0 && shareDataConfig.climb / hours > 100) || shareDataConfig.climb > 500
                // Fall uses the same two tests in the opposite order. A fall of 150 over one hour
                // at speed 12 selects it, while the same fall at speed 20 does not.
                val isDiffFall =
                    shareDataConfig.fall > 500 || (shareDataConfig.speed < 15 && shareDataConfig.sportDuration > 0 && shareDataConfig.fall / hours > 100)
                Climb.isSelect = isDiffClimb
                Climb.position = 0
                Fall.isSelect = isDiffFall
                Fall.position = 0
            }
        }

        /**
         * Snapshots the current state of every item into a DataTemplateStorageConfig keyed by the
         * template id. It reads the singletons as they stand, so the snapshot reflects the last
         * refresh and any edits made since then.
         */
        fun storageDataConfig(
            selectTemplate: TemplateDataResource,
            shareDataConfig: ShareDataConfigEntity
        ) {
            val allResource = getAllResource()
            val isSport = ShareSettingType.isSport(shareDataConfig.type)
            val lastTemplateDataConfig = DataTemplateStorageConfig(
                templateID = selectTemplate.id
            )
            // idList, selectList and positionList are filled in one pass, so index i in each list
            // describes the same item, in sort order.
            for (resource in allResource) {
                lastTemplateDataConfig.idList.add(resource.id)
                lastTemplateDataConfig.selectList.add(resource.isSelect)
                lastTemplateDataConfig.positionList.add(resource.position)
            }
            // Only sport shares are written to BaseValueStorage, tagged with the sport's name. For
            // other share types, nothing is stored.
            if (isSport) {
                lastTemplateDataConfig.sportName = shareDataConfig.sportInfo.name
                BaseValueStorage.dataTemplateSportConfig = lastTemplateDataConfig
            }
        }

    }

    /**
     * Starts selected at position 0 before any refresh. Its size of 5 is the largest of any item.
     */
    object Date : TemplateDataConfigResource {
        override val id: Int = 0
        override val resourceId: Int = R.drawable.icon_share_data_date
        override val name: String = "日期"
        override var isSelect: Boolean = true
        override var position: Int = 0
        override var size: Int = 5
        override var sort: Int = 0
    }

    /**
     * Declared with sort 3, after the two duration items, so it comes fourth in every sorted list.
     */
    object Mile : TemplateDataConfigResource {
        override var position: Int = 0
        override val id: Int = 2
        override val resourceId: Int = R.drawable.icon_share_data_mile
        override val name: String = "总里程"
        override var isSelect: Boolean = true
        override var size: Int = 3
        override var sort: Int = 3
    }

    object Altitude : TemplateDataConfigResource {
        override var position: Int = 0
        override val id: Int = 3
        override val resourceId: Int = R.drawable.icon_share_data_altitude
        override val name: String = "最高海拔"
        override var isSelect: Boolean = true
        override var size: Int = 3
        override var sort: Int = 4
    }

    object Speed : TemplateDataConfigResource {
        override var position: Int = 0
        override val id: Int = 4
        override val resourceId: Int = R.drawable.icon_share_data_speed
        override val name: String = "平均速度"
        override var isSelect: Boolean = true
        override var size: Int = 3
        override var sort: Int = 5
    }

    object MaxSpeed : TemplateDataConfigResource {
        override var position: Int = 0
        override val id: Int = 5
        override val resourceId: Int = R.drawable.icon_share_data_max_speed
        override val name: String = "最大速度"
        override var isSelect: Boolean = true
        override var size: Int = 3
        override var sort: Int = 6
    }

    object AvaSpeed : TemplateDataConfigResource {
        override var position: Int = 0
        override val id: Int = 6
        override val resourceId: Int = R.drawable.icon_share_data_ava_speed
        override val name: String = "平均配速"
        override var isSelect: Boolean = true
        override var size: Int = 3
        override var sort: Int = 7
    }

    object Climb : TemplateDataConfigResource {
        override var position: Int = 0
        override val id: Int = 7
        override val resourceId: Int = R.drawable.icon_share_data_climb
        override val name: String = "累计爬升"
        override var isSelect: Boolean = true
        override var size: Int = 3
        override var sort: Int = 8
    }

    object Fall : TemplateDataConfigResource {
        override var position: Int = 0
        override val id: Int = 8
        override val resourceId: Int = R.drawable.icon_share_data_fall
        override val name: String = "累计下降"
        override var isSelect: Boolean = true
        override var size: Int = 3
        override var sort: Int = 9
    }

    /**
     * SportType and Chart have size 1, against 3 for the other measured items. Their ids of 10 and
     * 11 match their sort values.
     */
    object SportType : TemplateDataConfigResource {
        override var position: Int = 0
        override val id: Int = 10
        override val resourceId: Int = R.drawable.icon_share_data_sport_type
        override val name: String = "运动方式"
        override var isSelect: Boolean = true
        override var size: Int = 1
        override var sort: Int = 10
    }

    object Chart : TemplateDataConfigResource {
        override var position: Int = 0
        override val id: Int = 11
        override val resourceId: Int = R.drawable.icon_share_data_chart
        override val name: String = "图表"
        override var isSelect: Boolean = true
        override var size: Int = 1
        override var sort: Int = 11
    }

    /**
     * Has id 9 but sort 2, so sorted lists place it right after Duration even though its id is
     * near the end.
     */
    object SportDuration : TemplateDataConfigResource {

        override var position: Int = 0
        override val id: Int = 9
        override val resourceId: Int = R.drawable.icon_share_data_duration
        override val name: String = "运动时长"
        override var isSelect: Boolean = true
        override var size: Int = 3
        override var sort: Int = 2
    }

    /**
     * Shares its drawable with SportDuration. After refreshTemplateConfig, only one of the two
     * stays selected.
     */
    object Duration : TemplateDataConfigResource {

        override var position: Int = 0
        override val id: Int = 1
        override val resourceId: Int = R.drawable.icon_share_data_duration
        override val name: String = "记录时长"
        override var isSelect: Boolean = true
        override var size: Int = 3
        override var sort: Int = 1
    }

}

// Also written as select.
var TemplateDataConfigResource.select: Boolean
    get() = isSelect
    set(value) {
        // Writes straight through to isSelect, so it changes the shared singleton just as setting
        // isSelect would.
        isSelect = value
    }

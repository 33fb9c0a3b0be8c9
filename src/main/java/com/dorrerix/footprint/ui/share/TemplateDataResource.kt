/*
 * Defines the fixed set of share-data templates as singleton objects, each pairing a numeric id
 * and sort key with a preview drawable. getResource collects every object through sealed-subclass
 * reflection and orders it by sort, and the other companion functions build their lists from that
 * result or from the objects directly. Which templates a list offers depends on the screen that
 * asks and, for the overview, on how long the covered time span is.
 */
package com.dorrerix.footprint.ui.share

import com.dorrerix.footprint.R

sealed interface TemplateDataResource {
    /**
     * Key matched by getResourceById and by the adapter's selection; ids start at 0, so
     * DefaultTemplate1 has id 0.
     */
    val id: Int

    val name: String

    /**
     * Ordering key used by getResource; each object here uses the same value for sort as for id.
     */
    val sort: Int

    /**
     * Drawable shown as the template's preview image in the picker.
     */
    val resourceId: Int

    object DefaultTemplate1 : TemplateDataResource {
        override val id: Int = 0 //ID
        override val name: String = "Template1"
        override val resourceId: Int = R.drawable.share_data_template01 //图片Id
        override val sort: Int = 0
    }

    object DefaultTemplate2 : TemplateDataResource {
        override val id: Int = 1
        override val name: String = "Template2"
        override val resourceId: Int = R.drawable.share_data_template02
        override val sort: Int = 1
    }

    object DefaultTemplate3 : TemplateDataResource {
        override val id: Int = 2
        override val name: String = "Template3"
        override val resourceId: Int = R.drawable.share_data_template03
        override val sort: Int = 2
    }

    object DefaultTemplate4 : TemplateDataResource {
        override val id: Int = 3
        override val name: String = "Template4"
        override val resourceId: Int = R.drawable.share_data_template04
        override val sort: Int = 3
    }

    object DefaultTemplate5 : TemplateDataResource {
        override val id: Int = 4
        override val name: String = "Template5"
        override val resourceId: Int = R.drawable.share_data_template04
        override val sort: Int = 4
    }

    object DefaultTemplate6 : TemplateDataResource {
        override val id: Int = 5
        override val name: String = "Template6"
        override val resourceId: Int = R.drawable.share_data_template04
        override val sort: Int = 5
    }

    object DefaultTemplate7 : TemplateDataResource {
        override val id: Int = 6
        override val name: String = "Template7"
        override val resourceId: Int = R.drawable.share_data_template07
        override val sort: Int = 6
    }

    companion object {
        /**
         * An unknown id never yields null: for example, id 9 matches no object and returns
         * DefaultTemplate1.
         */
        fun getResourceById(id: Int): TemplateDataResource =
            getResource().firstOrNull { it.id == id } ?: DefaultTemplate1

        fun getResource(): List<TemplateDataResource> =
            TemplateDataResource::class.sealedSubclasses.map {
                // Every sealed subclass must be declared as an object, because a class subtype has
                // no objectInstance and the !! would throw.
                it.objectInstance!!
            }.sortedBy { it.sort }

        /**
         * Starts from the sorted full list and drops templates 4 and 7, leaving templates 1, 2, 3,
         * 5 and 6 in that order.
         */
        fun getDayTabResource(): List<TemplateDataResource> = mutableListOf<TemplateDataResource>().apply {
            addAll(getResource())
            remove(DefaultTemplate4)
            remove(DefaultTemplate7)
        }

        /**
         * 概览页面
         * isLargeTimeInterval : true 长间隔
         *                       false 短间隔
         */
        fun getOverviewTabResource(isLargeTimeInterval: Boolean): List<TemplateDataResource> =
            mutableListOf<TemplateDataResource>().apply {
                // A long interval offers only DefaultTemplate7, and a short one offers templates 1
                // to 4.
                if (isLargeTimeInterval) {
                    add(DefaultTemplate7)
                } else {
                    add(DefaultTemplate1)
                    add(DefaultTemplate2)
                    add(DefaultTemplate3)
                    add(DefaultTemplate4)
                }
            }

        /**
         * 运动页面
         */
        fun getSportResource(): List<TemplateDataResource> = getDayTabResource()
    }
}

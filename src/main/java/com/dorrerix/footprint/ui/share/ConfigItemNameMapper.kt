/*
 * Turns a template config resource into display text: its name, unchanged.
 */
package com.dorrerix.footprint.ui.share

object ConfigItemNameMapper : (TemplateDataConfigResource) -> CharSequence {
    override fun invoke(resource: TemplateDataConfigResource): CharSequence {
        return resource.name
    }
}

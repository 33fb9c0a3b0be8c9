/*
 * A no-argument callback that does nothing when invoked.
 */
package com.dorrerix.footprint.ui.accomplish

private object NoOpClick: () -> Unit {
    override operator fun invoke() {}
}

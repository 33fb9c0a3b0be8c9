/*
 * Supported import file kinds, each carrying its extension with the leading dot.
 */
package com.dorrerix.footprint.ui.footdata.entity

enum class FileType(val suffix: String) {
    /**
     * CSV文件
     */
    CSV(".csv"),

    /**
     * GPX文件
     */
    GPX(".gpx");

}

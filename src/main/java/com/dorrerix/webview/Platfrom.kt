package com.dorrerix.webview

/**
 * A share platform. id is its bit in the page's shareType mask (1, 2, 4, 8, 16), the same number
 * WebViewManager.goShare passes to doShare.
 */
data class Platfrom(val id: Int, val name: String) {
    companion object {
        val ALL = listOf(
            Platfrom(1, "微信好友"),
            Platfrom(2, "微信朋友圈"),
            Platfrom(4, "QQ"),
            Platfrom(8, "QQ空间"),
            Platfrom(16, "微博"),
        )

        /** The platforms whose bit is set in mask, in the order above. */
        fun fromMask(mask: Int): List<Platfrom> = ALL.filter { mask and it.id != 0 }
    }
}

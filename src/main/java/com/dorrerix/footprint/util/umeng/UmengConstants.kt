/*
 * Holds the Umeng app key and message secret as compile-time constants.
 */
package com.dorrerix.footprint.util.umeng

object UmengConstants {

    const val UM_APP_KEY: String = "YOUR_UMENG_APP_KEY"

    const val UM_MESSAGE_SECRET: String = "YOUR_UMENG_MESSAGE_SECRET"

}

/*
 * Robolectric tests of BaseValue, the app's settings store over MMKV. They check what init
 * records, and how values left in the default MMKV store move into the multi-process store with ID
 * base_value. oldStore and newStore are getters, so every use fetches the store again.
 */
package com.dorrerix.base

import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseValueTest {

    private val oldStore get() = MMKV.defaultMMKV()!!
    private val newStore get() = MMKV.mmkvWithID("base_value", MMKV.MULTI_PROCESS_MODE)

    @Before
    fun init() {
        BaseValue.init(RuntimeEnvironment.getApplication(), "footprint", "", appIconRes = 0)
    }

    @Test
    fun initStoresTheSettingsItReads() {
        assertEquals("android", BaseValue.getChannel())
        assertEquals(1, BaseValue.getDeviceType())
        assertFalse(BaseValue.isDebug())
    }

    @Test
    fun aValueLeftInTheOldStoreIsMovedToTheNewOneOnFirstRead() {
        oldStore.putString("key_token", "old-token")
        oldStore.putInt("count", 7)

        // Reading a key moves it: the value is returned, removed from the old store and written to
        // the new one.
        assertEquals("old-token", BaseValue.getToken())
        assertEquals(7, BaseValue.get("count", 0))
        assertFalse(oldStore.containsKey("key_token"))
        assertEquals("old-token", newStore.getString("key_token", ""))
        assertEquals(7, newStore.getInt("count", 0))
    }

    @Test
    fun savingDropsTheOldValueThatWouldHideIt() {
        oldStore.putBoolean("flag", true)
        // Without dropping the old true, the saved false could be hidden by it.
        BaseValue.save("flag", false)
        assertFalse(BaseValue.get("flag", true))

        BaseValue.save("flag", true)
        // After the remove, neither store holds the key, so the default comes back.
        BaseValue.removeValueForKey("flag")
        assertFalse(BaseValue.get("flag", false))
    }

    @Test
    @Suppress("DEPRECATION")
    fun aSavedListReadsBackWithTheSpacesInItsStrings() {
        // Strings containing spaces must come back whole, not split into separate items.
        BaseValue.saveList("places", listOf("New York", "Rome"))
        assertEquals(listOf("New York", "Rome"), BaseValue.getList<String>("places"))
    }
}

/*
 * Runs the app's network calls under Robolectric against StandIn, which start() launches before
 * BaseValue and Network are set up. Tests that need a user call login() first: it posts a tourist
 * login and saves the returned token through BaseValue, so the calls after it run with that token
 * saved. The tests check a parsed POST, a parsed GET and a place name, plus two failures that
 * reach the caller as NetworkResult.Failed carrying a ServerException with the server's code.
 */
package com.dorrerix.standin

import android.app.Application
import com.calraro.storage.entity.UserResponse
import com.calraro.storage.network.CloudStorageApi
import com.dorrerix.base.BaseValue
import com.dorrerix.lglocation.network.MapPresenter
import com.dorrerix.lglocation.util.getOrReportAddress
import com.dorrerix.network.Network
import com.dorrerix.network.NetworkResult
import com.dorrerix.network.ServerException
import com.dorrerix.sdk.common.CommonNetwork
import com.dorrerix.sdk.common.captha.CaptchaUtil
import com.dorrerix.security.SecurityUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's network code against the stand-in of its servers, on the app's own hosts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandInNetworkTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StandIn.start()
        // Network.init below is handed BaseValue.baseHost, so BaseValue is set up before it.
        BaseValue.init(app, "footprint", "huawei", appIconRes = 0)
        BaseValue.initDeviceId(app)
        // as the app's AppInitializer does
        Network.init(app, "https://footprint.example", "https://footprint.example", BaseValue.baseHost, BaseValue.baseHost)
    }

    /**
     * runBlocking waits for the post; also then saves the parsed token and still returns the whole
     * response.
     */
    private fun login(): UserResponse = runBlocking { Network.post<UserResponse>("/login/tourist") }
        .also { BaseValue.saveToken(it.token) }

    @Test
    fun aTouristLoginPostsAndParsesTheUserWhoIsNoVip() {
        val login = login()
        assertTrue(login.token.isNotEmpty())
        assertTrue(login.user.userId.isNotEmpty())
        assertFalse(login.user.vipInfo.validVip)
    }

    @Test
    fun aGetIsParsedIntoTheAppsEntity() {
        // an empty store holds no location providers
        val result = runBlocking { MapPresenter.getConfig() }
        // A Failed result makes this cast throw ClassCastException, so the test fails there rather
        // than at the comparison.
        assertEquals(emptyList<String>(), (result as NetworkResult.Success).data.sdkList)
    }

    @Test
    fun aPointIsNamedFromTheAreaData() {
        val address = runBlocking { getOrReportAddress(39.9042, 116.4074, 1) }
        assertEquals("中国北京市", address)
    }

    @Test
    fun aClosedAccountsTokenGetsTheServersErrorAsAServerException() {
        login()
        // the captcha request is signed with the app secret (AppInitializer hands it over from the manifest)
        SecurityUtil.initNative("stand-in test secret")
        // Starts empty, so the check after the block shows that the captcha callback handed a
        // ticket over.
        var ticket = ""
        runBlocking {
            CaptchaUtil.captcha(app, "close_account") { ticket = it }
            @Suppress("DEPRECATION")
            CommonNetwork.logout(ticket)
        }
        assertTrue(ticket.isNotEmpty())
        val result = runBlocking { Network.getResult<Any>("/user/message", showToast = false) }
        // Passes only if the request made after logout, with the token login saved, comes back
        // Failed with a ServerException coded 401.
        assertEquals(401, ((result as NetworkResult.Failed).error as ServerException).errorCode)
    }

    @Test
    fun aSecuredAnswerTheStandInCannotSignIsRefused() {
        login()
        val result = runBlocking { CloudStorageApi().getCloudSystemTime() }
        assertEquals(500, ((result as NetworkResult.Failed).error as ServerException).errorCode)
    }
}

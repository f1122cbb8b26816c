package ir.ixnenex.core

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import ir.ixnenex.TestBackend
import ir.ixnenex.core.network.TokenStore
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.phone.phoneComposeRule

/** Signed-in calls as the app makes them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @get:Rule val compose = phoneComposeRule()
    private val backend = TestBackend.backend
    private val tokenStore = TokenStore(ApplicationProvider.getApplicationContext<Context>())

    @Test
    fun anExpiredAccessTokenIsRefreshedAndTheCallRetried() {
        val phone = TestBackend.newPhone()
        val first = TestBackend.signIn(phone)
        backend.users.values.single { it.phone == phone }.displayName = "نیما"
        // Every session gets expiry 0, so the next authorised call gets 401 while the refresh
        // token still works.
        backend.expireAccessTokens()
        TestBackend.user(compose).play("tap:پروفایل", "wait:نیما")
        assertNotEquals(first, tokenStore.read())
    }

    @Test
    fun aRefusedRefreshEndsInHomesErrorWithRetry() {
        TestBackend.signIn()
        backend.expireAccessTokens()
        tokenStore.save(tokenStore.read()!!.copy(refresh = "revoked"))
        TestBackend.user(compose).play("wait:خانه باز نشد", "wait:تلاش دوباره")
    }
}

package ir.ixnenex.app.nav

import androidx.lifecycle.ViewModel
import ir.ixnenex.core.network.TokenStore
import javax.inject.Inject

// Tiny VM whose only job is to read TokenStore once and pick the
// NavHost start destination. Living in a ViewModel, the read happens
// once per Activity scope and survives configuration changes.
class AppStartViewModel @Inject constructor(
    tokenStore: TokenStore,
) : ViewModel() {
    /**
     * Any stored token, whatever its state, leads to HOME. The value is fixed at construction, so
     * later sign-in or sign-out doesn't change it.
     */
    val startDestination: String =
        if (tokenStore.read() != null) Routes.HOME else Routes.SIGNUP
}

/*
 * Keeps one shared session config that observers read as a StateFlow and that changes only through
 * update's retry loop.
 */
package ir.ixnenex.core.audio

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * نگه‌دارندهٔ in‑memory برای [SingSessionConfig]؛ تغییرات با CAS روی [MutableStateFlow] اعمال می‌شوند.
 */
@Singleton
class SingSessionSettings @Inject constructor() {

    private val _config = MutableStateFlow(SingSessionConfig())
    val config: StateFlow<SingSessionConfig> = _config

    fun update(transform: (SingSessionConfig) -> SingSessionConfig) {
        // If another caller replaced the value between the read and compareAndSet, the loop reruns
        // transform on the newer value, so transform may run more than once.
        while (true) {
            val prev = _config.value
            val next = transform(prev)
            if (_config.compareAndSet(prev, next)) return
        }
    }
}

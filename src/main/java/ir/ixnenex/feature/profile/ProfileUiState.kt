/*
 * Profile screen state; it defaults to loading, with no identity data and link null.
 */
package ir.ixnenex.feature.profile

data class ProfileUiState(
    val displayName: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val isCalibrated: Boolean = false,
    val loading: Boolean = true,
    val link: LinkUiState? = null,
)

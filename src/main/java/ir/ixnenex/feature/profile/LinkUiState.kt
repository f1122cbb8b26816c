/*
 * Linking form state; only kind has no default, so other fields start empty, idle and error-free.
 */
package ir.ixnenex.feature.profile

data class LinkUiState(
    val kind: IdentityKind,
    val step: LinkStep = LinkStep.INPUT,
    val input: String = "",
    val code: String = "",
    val loading: Boolean = false,
    val error: String? = null,
    val resendSeconds: Int = 0,
)

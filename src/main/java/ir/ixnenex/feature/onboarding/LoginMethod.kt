package ir.ixnenex.feature.onboarding

/**
 * Which login tab is active.
 */
enum class LoginMethod { PHONE, EMAIL }

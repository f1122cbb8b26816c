/*
 * Names the signup stages; SignupUiState starts at PHONE by default.
 */
package ir.ixnenex.feature.onboarding

enum class SignupStep { PHONE, CODE, NAME, DONE }

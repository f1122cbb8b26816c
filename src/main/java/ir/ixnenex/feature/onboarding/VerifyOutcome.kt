/*
 * Holds the result of a verification as one flag, isNewUser.
 */
package ir.ixnenex.feature.onboarding

data class VerifyOutcome(val isNewUser: Boolean)

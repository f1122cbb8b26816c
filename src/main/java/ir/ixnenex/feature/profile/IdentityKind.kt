/*
 * Lists the two identity kinds, PHONE and EMAIL, that LinkUiState tracks.
 */
package ir.ixnenex.feature.profile

enum class IdentityKind { PHONE, EMAIL }

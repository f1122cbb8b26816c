/*
 * Names the linking stages; LinkUiState defaults to INPUT, CODE is the other.
 */
package ir.ixnenex.feature.profile

enum class LinkStep { INPUT, CODE }

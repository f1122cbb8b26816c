/*
 * Lists the five display states of the home screen, and HomeUiState starts in Loading.
 */
package ir.ixnenex.feature.catalog

enum class HomeMode { Loading, Content, Empty, Error, Offline }

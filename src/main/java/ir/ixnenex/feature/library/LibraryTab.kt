/*
 * The tabs of the library screen; LibraryUiState starts on HISTORY by default.
 */
package ir.ixnenex.feature.library

enum class LibraryTab { HISTORY, OFFLINE, FAVORITES }

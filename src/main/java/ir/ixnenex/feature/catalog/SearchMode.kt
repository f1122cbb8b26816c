/*
 * Lists the five display states of the search screen, and SearchUiState starts in Idle.
 */
package ir.ixnenex.feature.catalog

enum class SearchMode { Idle, Loading, Results, NoResults, Error }

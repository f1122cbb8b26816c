/*
 * Converts both network song summaries and cached song rows into the same SongUi display model, so
 * catalog screens show either source the same way.
 */
package ir.ixnenex.feature.catalog

import ir.ixnenex.core.database.entity.SongCacheEntity
import ir.ixnenex.core.network.dto.SongSummaryDto

data class SongUi(
    val id: String,
    val title: String,
    val artistName: String,
    val coverUrl: String,
    val difficultyLabel: String,
)

/**
 * Only the exact strings "easy" and "hard" get their own labels; any other value, whether empty,
 * unknown or cased differently such as "Hard", gets the third, fallback label.
 */
private fun difficultyLabel(difficulty: String): String = when (difficulty) {
    "easy" -> "ساده"
    "hard" -> "سخت"
    else -> "متوسط"
}

fun SongSummaryDto.toUi(): SongUi = SongUi(
    id = id,
    title = title,
    artistName = artistName,
    coverUrl = coverUrl,
    difficultyLabel = difficultyLabel(difficulty),
)

fun SongCacheEntity.toUi(): SongUi = SongUi(
    id = id,
    title = title,
    artistName = artistName,
    coverUrl = coverUrl,
    difficultyLabel = difficultyLabel(difficulty),
)

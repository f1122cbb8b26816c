package ir.ixnenex.feature.sing

import ir.ixnenex.core.network.dto.LyricLineDto

/** A row in the lyric list: either a sung line or a long instrumental intro/gap. */
sealed interface LyricRow {
    val start: Double

    data class Lyric(val line: LyricLineDto) : LyricRow {
        override val start: Double get() = line.start
    }

    data class Instrumental(override val start: Double, val end: Double) : LyricRow
}

fun buildLyricRows(lines: List<LyricLineDto>): List<LyricRow> {
    val rows = mutableListOf<LyricRow>()
    // An intro row is added only when the first line starts after 2 seconds; an empty list yields
    // no rows.
    lines.firstOrNull()?.takeIf { it.start > 2.0 }?.let { rows += LyricRow.Instrumental(0.0, it.start) }
    lines.forEachIndexed { i, line ->
        rows += LyricRow.Lyric(line)
        val next = lines.getOrNull(i + 1)
        // Gaps longer than 2 seconds between a line's end and the next start get their own
        // instrumental row.
        if (next != null && next.start - line.end > 2.0) {
            rows += LyricRow.Instrumental(line.end, next.start)
        }
    }
    return rows
}

/** Index of the last row whose start <= position (-1 before the first). */
fun activeLyricRowIndex(rows: List<LyricRow>, position: Double): Int {
    var idx = -1
    // Rows must be ordered by start, because the loop stops at the first row that starts later.
    for (i in rows.indices) if (rows[i].start <= position) idx = i else break
    return idx
}

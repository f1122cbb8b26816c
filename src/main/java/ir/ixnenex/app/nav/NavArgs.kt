package ir.ixnenex.app.nav

import android.os.Bundle

/** The song a route was opened for; its nav argument is a required string. */
internal fun songId(args: Bundle?): String = checkNotNull(args?.getString(Routes.ARG_SONG_ID))

/** Where setup and sing start playing, 0 when the route gives none. */
internal fun startMs(args: Bundle?): Long = args?.getLong(Routes.ARG_START_MS) ?: 0L

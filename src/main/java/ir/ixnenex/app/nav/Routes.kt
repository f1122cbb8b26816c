package ir.ixnenex.app.nav

object Routes {
    const val SIGNUP = "signup"
    const val HOME = "home"
    const val SEARCH = "search"
    // Drill-down screens into Search: list of songs in a category, or the
    // results of a preset query.
    const val SEARCH_BY_CATEGORY = "search/category/{categoryId}/{categoryName}"
    const val SEARCH_BY_QUERY = "search/query/{presetQuery}"
    const val LIBRARY = "library"
    const val PROFILE = "profile"
    const val SONG_DETAIL = "song/{songId}"

    // Sing flow: SETUP, then SING, then RESULT. startMs is passed to SETUP
    // and SING as an optional query arg.
    const val ARG_START_MS = "startMs"
    /**
     * Placeholder names must match the ARG_ constants and the builders below, or the argument
     * comes back missing.
     */
    const val SETUP = "setup/{songId}?$ARG_START_MS={$ARG_START_MS}"
    const val SING = "sing/{songId}?$ARG_START_MS={$ARG_START_MS}"
    const val RESULT = "result/{songId}"

    const val CALIBRATION = "calibration"

    // nav arg keys
    const val ARG_SONG_ID = "songId"
    const val ARG_CATEGORY_ID = "categoryId"
    const val ARG_CATEGORY_NAME = "categoryName"
    const val ARG_PRESET_QUERY = "presetQuery"

    // Bottom-nav membership.
    val TAB_ROUTES = setOf(HOME, SEARCH, LIBRARY, PROFILE)

    /**
     * Arguments are inserted unencoded, so they must not contain '/', '?' or '#', or the route
     * won't match its pattern.
     */
    fun songDetail(songId: String) = "song/$songId"

    /**
     * For example, setup("42", 15000) gives "setup/42?startMs=15000". Omitting startMs sends 0.
     */
    fun setup(songId: String, startMs: Long = 0L) = "setup/$songId?startMs=$startMs"
    fun sing(songId: String, startMs: Long = 0L) = "sing/$songId?startMs=$startMs"
    fun result(songId: String) = "result/$songId"

    fun searchByCategory(categoryId: String, categoryName: String) =
        "search/category/$categoryId/$categoryName"

    fun searchByQuery(presetQuery: String) = "search/query/$presetQuery"
}

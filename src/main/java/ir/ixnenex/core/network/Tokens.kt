package ir.ixnenex.core.network

/** The access and refresh tokens that sign-in and refresh hand out. */
data class Tokens(val access: String, val refresh: String)

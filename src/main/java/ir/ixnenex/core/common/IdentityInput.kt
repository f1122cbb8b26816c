/*
 * Converts Persian and Arabic digits to Latin and validates typed identity input: phones are
 * capped at 11 digits, turned into the 98-prefixed API form and regex-checked, and emails are
 * trimmed, lowercased and checked.
 */
package ir.ixnenex.core.common

private val PHONE_API_PATTERN = Regex("^989[0-9]{9}$")
private val EMAIL_PATTERN = Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$")

fun persianDigitsToLatin(input: String): String = input.map { char ->
    when (char) {
        in '۰'..'۹' -> ('0'.code + char.code - '۰'.code).toChar()
        in '٠'..'٩' -> ('0'.code + char.code - '٠'.code).toChar()
        else -> char
    }
}.joinToString(separator = "")

fun limitPhoneDigits(value: String): String {
    var digits = 0
    value.forEachIndexed { index, char ->
        if (char.isDigit() || char in '۰'..'۹' || char in '٠'..'٩') {
            digits++
        }
        // Digits in any of the three scripts count, so the 12th digit and everything after it are
        // cut off.
        if (digits > 11) return value.substring(0, index)
    }
    return value
}

fun normalizePhone(input: String): String? {
    val compact = persianDigitsToLatin(input).filter { it.isDigit() || it == '+' }.removePrefix("+")
    val normalized = when {
        compact.startsWith("98") && compact.length == 12 -> compact
        // For example, "0912 123 4567" compacts to "09121234567" and becomes "989121234567".
        compact.startsWith("0") && compact.length == 11 -> "98${compact.removePrefix("0")}"
        compact.length == 10 && compact.startsWith("9") -> "98$compact"
        else -> return null
    }
    return normalized.takeIf { PHONE_API_PATTERN.matches(it) }
}

fun normalizeEmail(input: String): String? {
    val normalized = input.trim().lowercase()
    return normalized.takeIf { it.length <= 254 && EMAIL_PATTERN.matches(it) }
}

/**
 * Reverses the API form, so "989121234567" gives "09121234567".
 */
fun toLocalPhone(apiPhone: String): String =
    if (apiPhone.startsWith("98")) "0${apiPhone.removePrefix("98")}" else apiPhone

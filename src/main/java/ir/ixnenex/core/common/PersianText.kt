package ir.ixnenex.core.common

import java.text.Normalizer
import java.util.Locale

/**
 * Offline Persian normalization for catalog search: NFKC, letter folding
 * (Arabic yeh variants → ی, kaf variants → ک, teh marbuta and heh variants
 * → ه, hamza/wasla alef forms → ا, ؤ → و, ئ → ی), strip diacritics and
 * tatweel, replace invisible and special spaces with spaces, replace
 * punctuation with spaces, convert Arabic-Indic and Extended Arabic-Indic
 * digits to Latin, collapse whitespace, lowercase.
 *
 * Regex forms are spelled out with explicit codepoints so the file is
 * unambiguous regardless of the editor's encoding.
 */
object PersianText {
    private const val ARABIC_INDIC_ZERO = 0x0660 // ٠
    private const val EXTENDED_ARABIC_INDIC_ZERO = 0x06F0 // ۰

    private val LETTER_FOLDING: List<Pair<Regex, String>> = listOf(
        Regex("[\u064A\u0649\u06CD\u06D0\u06D2]") to "\u06CC",
        Regex("[\u0643\u06AA\u06AB\u06A9]") to "\u06A9",
        Regex("[\u0629\u06C0\u06C2\u06C3]") to "\u0647",
        Regex("[\u0623\u0625\u0622\u0671]") to "\u0627",
        Regex("\u0624") to "\u0648",
        Regex("\u0626") to "\u06CC",
    )
    private val DIACRITICS = Regex("[\u064B-\u0652\u0653-\u0655\u0670\u0610-\u061A\u06D6-\u06ED]")
    private val TATWEEL = Regex("\u0640")
    /**
     * The range includes ZWNJ (U+200C), so Persian half-spaces become full spaces and split words.
     */
    private val INVISIBLE_SPACES =
        Regex("[\u200B-\u200F\u202A-\u202E\u2060\uFEFF\u00A0\u2000-\u200A\u205F\u3000]")
    private val PUNCTUATION =
        Regex("[.,;:!?()\\[\\]{}<>_*&^%$#@+=~`|/\\\\'\"\u00AB\u00BB\u2018\u2019\u201C\u201D\u2013\u2014\u060C\u061B\u061F\u066B\u066C\u06D4-]")
    private val WHITESPACE_RUN = Regex("\\s+")
    private val PERSIAN_DIGIT = Regex("[\u06F0-\u06F9]")
    private val ARABIC_DIGIT = Regex("[\u0660-\u0669]")
    private val LATIN_DIGIT = Regex("[0-9]")
    private val ARABIC_BLOCK = Regex("[\u0600-\u06FF]")

    fun normalizeFa(input: String): String {
        // Order: NFKC → fold → strip marks and tatweel → widen spaces
        // → punctuation to spaces → digits to Latin → whitespace → lowercase.
        var out = Normalizer.normalize(input, Normalizer.Form.NFKC)
        // Folding runs after NFKC, which maps presentation forms to base letters that these
        // patterns match.
        for ((pattern, replacement) in LETTER_FOLDING) out = pattern.replace(out, replacement)
        out = DIACRITICS.replace(out, "")
        out = TATWEEL.replace(out, "")
        out = INVISIBLE_SPACES.replace(out, " ")
        out = PUNCTUATION.replace(out, " ")
        // Subtracting the zero codepoint gives the digit value: U+06F3 becomes "3". This must
        // follow the punctuation step, which would otherwise not see the converted digits either
        // way.
        out = PERSIAN_DIGIT.replace(out) { m -> (m.value[0].code - EXTENDED_ARABIC_INDIC_ZERO).toString() }
        out = ARABIC_DIGIT.replace(out) { m -> (m.value[0].code - ARABIC_INDIC_ZERO).toString() }
        // Locale.ROOT keeps lowercasing independent of the device locale, for example Turkish
        // dotted and dotless i.
        return WHITESPACE_RUN.replace(out, " ").trim().lowercase(Locale.ROOT)
    }

    /**
     * The reverse mapping: '7' becomes U+06F7.
     */
    fun toPersianDigits(input: String): String =
        LATIN_DIGIT.replace(input) { m ->
            (m.value[0].code - '0'.code + EXTENDED_ARABIC_INDIC_ZERO).toChar().toString()
        }

    /** True when the normalized query is non-empty and contains no Arabic-block characters. */
    fun isLatinQuery(input: String): Boolean {
        val n = normalizeFa(input)
        // Input made only of punctuation or spaces normalizes to empty and returns false.
        return n.isNotEmpty() && !ARABIC_BLOCK.containsMatchIn(n)
    }
}

/*
 * Checks the identity input helpers: Persian-digit, +98 and zero-less phone forms all normalize to
 * the 98 form, 08 numbers are refused, toLocalPhone returns the 09 form, and e-mails are trimmed,
 * lowercased and refused when a space is inside.
 */
package ir.ixnenex.core.common

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IdentityInputTest {
    @Test
    fun phoneFormsNormalizeToTheApiFormAndOthersAreRefused() {
        assertEquals("989123456789", normalizePhone("۰۹۱۲ ۳۴۵ ۶۷۸۹"))
        assertEquals("989123456789", normalizePhone("+98 912-345-6789"))
        assertEquals("989123456789", normalizePhone("9123456789"))
        assertNull(normalizePhone("0812345678"))
        assertNull(normalizePhone("08123456789"))
        assertEquals("09123456789", toLocalPhone("989123456789"))
    }

    @Test
    fun emailIsTrimmedLowercasedAndChecked() {
        assertEquals("sara@mail.ir", normalizeEmail("  Sara@Mail.IR "))
        assertNull(normalizeEmail("sa ra@mail.ir"))
    }
}

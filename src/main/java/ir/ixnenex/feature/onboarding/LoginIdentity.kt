package ir.ixnenex.feature.onboarding

/**
 * A login identity: either a phone number or an e-mail address, carried in [value].
 */
sealed interface LoginIdentity { val value: String
    /**
     * The variant, not the format of value, tells a phone from an e-mail.
     */
    data class Phone(override val value: String) : LoginIdentity
    data class Email(override val value: String) : LoginIdentity
}

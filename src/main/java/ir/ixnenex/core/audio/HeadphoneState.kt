package ir.ixnenex.core.audio

/**
 * Which kind of audio output is currently available for hearing the
 * singer's own voice.
 *
 * - [WIRED]     – wired headphones/headset or a USB headset.
 * - [BLUETOOTH] – a Bluetooth audio output (SCO or A2DP).
 * - [NONE]      – no headphone output found.
 */
enum class HeadphoneState { NONE, WIRED, BLUETOOTH }

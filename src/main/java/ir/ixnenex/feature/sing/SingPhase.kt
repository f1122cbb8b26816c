/*
 * Names the six states a sing session moves through, from loading to finished or error.
 */
package ir.ixnenex.feature.sing

enum class SingPhase {
    LOADING,
    COUNTDOWN,
    PLAYING,
    INTERRUPTED,
    FINISHED,
    ERROR,
}

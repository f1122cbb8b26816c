/*
 * Names the stages a calibration run moves through: idle, running, done or failed.
 */
package ir.ixnenex.feature.onboarding

enum class CalibrationPhase { IDLE, RUNNING, DONE, FAILED }

package ir.ixnenex.core.common

/**
 * Streaming mono linear-interpolation resampler: `inRate` → `outRate`
 * Hz, state carries across calls. Keeps one carry sample (the previous
 * call's final input value) so interpolation continues across buffer
 * boundaries.
 */
class LinearResampler(inRate: Int, outRate: Int) {
    private var carry: Float = 0f // input[buffer_start - 1]
    private var position: Double = 0.0 // read cursor relative to the current buffer start
    private val step: Double

    init {
        require(inRate > 0 && outRate > 0) { "sample rates must be positive: $inRate -> $outRate" }
        step = inRate.toDouble() / outRate
    }

    fun process(input: FloatArray): FloatArray {
        if (input.isEmpty()) return input
        val lastValid = input.size - 1 // last index of the buffer
        // Upper bound on outputs; the +2 absorbs a fractional carried position.
        val out = FloatArray(Math.ceil(input.size / step).toInt() + 2)
        var written = 0
        while (true) {
            val left = Math.floor(position).toInt()
            // Interpolation needs input[left + 1], so the last sample is never a left endpoint
            // within its own call.
            if (left >= lastValid) break // this cursor waits for the next call
            val a = if (left < 0) carry else input[left]
            val b = input[left + 1]
            val frac = (position - left).toFloat()
            out[written++] = (b - a) * frac + a
            position += step
        }
        carry = input[lastValid]
        // Rebases the cursor onto the next buffer; a left index of -1 then reads carry. With step
        // 0.5 (22050 → 44100), a 4-sample buffer yields 6 outputs.
        position -= input.size
        return out.copyOf(written)
    }
}

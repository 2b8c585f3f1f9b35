/*
 * Stand-in for an unidentified library listener that receives signals (merged into TaggedCallback).
 */
package signals

interface SignalHandler {
    fun handle(signal: Signal)
}

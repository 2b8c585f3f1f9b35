/*
 * Stand-in for an unidentified library listener that receives signals (implemented by TaggedCallback).
 */
package signals

interface SignalHandler {
    fun handle(signal: Signal)
}

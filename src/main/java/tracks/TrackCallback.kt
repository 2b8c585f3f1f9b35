/*
 * Stand-in for an unidentified library mapper of track infos (implemented by TaggedCallback).
 */
package tracks

interface TrackCallback {
    fun apply(input: Any?): Any?
}

/*
 * Stand-in for an unidentified library mapper of track infos (merged into TaggedCallback).
 */
package tracks

interface TrackCallback {
    fun apply(input: Any?): Any?
}

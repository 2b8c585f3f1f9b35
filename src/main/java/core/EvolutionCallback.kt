/*
 * Told by MediaPlayerStorage when one source URL of the evolution video fails and when none is left.
 */
package core

interface EvolutionCallback {
    fun onUrlFailed(url: String)
    fun onAllFailed()
}

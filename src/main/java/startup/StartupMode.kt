/* The current startup mode (0 until set), touched by ConfigLambda kind 2. */
package startup

object StartupMode {
    var current = 0
}

/*
 * Precondition check used by BufferSourceAdapter: fails on a false condition.
 */
package preconditions

object Checks {
    @JvmStatic
    fun check(condition: Boolean) {
        if (!condition) throw IllegalStateException()
    }
}

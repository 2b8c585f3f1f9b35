/*
 * Stand-in for datatransport's package-private SQLiteEventStore.Function: maps one value to another.
 */
package mapping

interface Transformer {
    fun apply(input: Any?): Any?
}

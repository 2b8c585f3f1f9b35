/* A plain counter value (ConfigLambda kind 10 builds one starting at 1). */
package counter

class Counter(var count: Int)

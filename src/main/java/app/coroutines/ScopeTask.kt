/* A task handed to ContinuationHolder.dispatch. */
package app.coroutines

class ScopeTask(val block: Runnable)

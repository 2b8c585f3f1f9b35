/* A task handed to TaskDispatcher.dispatch. */
package app.coroutines

class ScopeTask(val block: Runnable)

/* An event handed to ContinuationHolder.dispatch. */
package app.handler

class HandlerEvent(val block: Runnable)

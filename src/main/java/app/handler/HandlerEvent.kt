/* An event handed to TaskDispatcher.dispatch. */
package app.handler

class HandlerEvent(val block: Runnable)

/*
 * Startup options: the modes the app's startup tasks run in.
 */
package app.startup

class StartupOptions(val modes: Collection<Int>)

/*
 * Startup options: the modes whose setup must finish before parked work runs.
 */
package app.startup

class StartupOptions(@JvmField val modes: Collection<Int> = emptyList())

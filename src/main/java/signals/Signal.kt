/*
 * Stand-in for an unidentified library signal value.
 */
package signals

interface Signal

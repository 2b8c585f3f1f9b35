/* An enabled/disabled flag value (ConfigLambda kind 6). */
package state

class EnabledState(val enabled: Boolean)

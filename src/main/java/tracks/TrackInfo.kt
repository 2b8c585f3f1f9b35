/*
 * Stand-in for an unidentified library track description wrapped by TrackWrapper.
 */
package tracks

interface TrackInfo

/*
 * Stand-in for an unidentified library wrapper that holds one TrackInfo.
 */
package wrappers

import tracks.TrackInfo

class TrackWrapper(val info: TrackInfo)

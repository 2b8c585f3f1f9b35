/*
 * Stand-ins for media3 DefaultTrackSelector's private audio track-info pieces that MultiCallback
 * builds: the factory of one entry per track of a group, the per-track entry and the audio
 * channel-count filter it shares.
 */
package app.billing

import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.google.common.collect.ImmutableList

interface TrackInfoFactory {
    fun create(rendererIndex: Int, trackGroup: TrackGroup, formatSupports: IntArray): ImmutableList<AudioTrackInfo>
}

/** The track selector's audio-format filter (kind 0: channel count within the constraints). */
class AudioFormatFilter(val selector: DefaultTrackSelector, val kind: Int)

/** One audio track of a group with its renderer support and the selection parameters. */
class AudioTrackInfo(
    val rendererIndex: Int,
    val trackGroup: TrackGroup,
    val trackIndex: Int,
    val parameters: DefaultTrackSelector.Parameters,
    val formatSupport: Int,
    val hasMappedVideoTracks: Boolean,
    val filter: AudioFormatFilter,
) {
    val format = trackGroup.getFormat(trackIndex)
}

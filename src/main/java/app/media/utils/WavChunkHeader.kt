package app.media.utils

import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.ExtractorInput

/* A WAV chunk header (id, size), peeked from an extractor input; media3's own ChunkHeader is private. */
class WavChunkHeader(val id: Int, val size: Long) {
    companion object {
        const val SIZE_IN_BYTES = 8

        @JvmStatic
        fun peek(input: ExtractorInput, scratch: ParsableByteArray): WavChunkHeader {
            input.peekFully(scratch.data, 0, SIZE_IN_BYTES)
            scratch.setPosition(0)
            val id = scratch.readInt()
            val size = scratch.readLittleEndianUnsignedInt()
            return WavChunkHeader(id, size)
        }
    }
}

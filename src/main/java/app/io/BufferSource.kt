/*
 * Byte reader over an image header (stand-in for Glide's private DefaultImageHeaderParser.Reader):
 * BufferSourceAdapter reads a ByteBuffer through it.
 */
package app.io

import java.io.IOException

interface BufferSource {
    fun readUnsignedShort(): Int

    fun readInto(count: Int, sink: ByteArray): Int

    fun readUnsignedByte(): Short

    fun skip(byteCount: Long): Long
}

/** Thrown when a byte is read past the end (Glide's Reader.EndOfFileException). */
class EndOfBufferException : IOException("Unexpectedly reached end of a file")

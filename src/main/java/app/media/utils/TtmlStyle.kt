package app.media.utils

/* A TTML style that chains others (media3's TtmlStyle is package-private): the chained styles, in order. */
class TtmlStyle {
    val chained: MutableList<TtmlStyle> = ArrayList()

    fun chain(other: TtmlStyle?): TtmlStyle {
        if (other != null) chained.add(other)
        return this
    }
}

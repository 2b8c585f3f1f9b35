package app.media.utils

/*
 * Stand-in for the company lib's key-name cipher, whose real routine is hidden: it decodes nothing and
 * returns its input, so the remote look-up finds no value and the in-app ad unit defaults apply.
 */
object StringCipher {
    @JvmStatic
    fun u(value: String): String = value
}

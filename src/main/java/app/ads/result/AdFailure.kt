package app.ads.result

/* An ad load or show failure, carrying the network's or the app's message. */
class AdFailure(@JvmField val message: String?) {
    override fun toString(): String = "AdFailure($message)"
}

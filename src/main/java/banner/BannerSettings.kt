package banner

/* Splash banner settings: ad type (-1 = off), unit ids, waterfall. */
class BannerSettings(val type: Int, val units: List<String>, val waterfall: Boolean)

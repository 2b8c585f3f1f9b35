package app.ads.result

/* A loaded ad of any network (AdMob/GAM ad object, MAX ad or ad view), as handed to the show calls. */
class AdLoadResult(@JvmField var adResult: Any?)

package com.google.ads.mediation.admob

/* Stand-in for the AdMob mediation adapter class (Mobile Ads SDK, not served): only the key of its network-extras bundle. */
class AdMobAdapter

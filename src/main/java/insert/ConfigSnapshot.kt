package insert

/* Settings of the splash/onboarding flow ad: show at load when mergedReady, ad on (enabled), unit lists, fetch mode. */
class ConfigSnapshot(
    val mergedReady: Boolean,
    val enabled: Boolean,
    val units: List<String>,
    val thirdUnits: List<String>,
    val mode: Int
)

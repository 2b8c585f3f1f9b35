package preload

import ads.resume.flow.ResumeFlow
import app.ads.callback.AdCallback
import app.ads.result.AdLoadResult
import configs.LanguageNativeConfig
import configs.IntroConfig
import configs.ListsConfig

/* State shared by splash, language and intro screens: preload configs, the flow ad and its loaded ad. */
class PreloadState {
    var lists: ListsConfig? = null
    var languageNatives: LanguageNativeConfig? = null
    var intro: IntroConfig? = null
    var native: AdCallback? = null
    var insert: ResumeFlow? = null
    var preloadedAd: AdLoadResult? = null
    val pageConfig: IntroConfig? get() = intro

    companion object {
        @JvmStatic
        val instance: PreloadState by lazy { PreloadState() }
    }
}

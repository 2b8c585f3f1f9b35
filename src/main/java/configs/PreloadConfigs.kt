package configs

import com.tellarex.umaxfoa.models.IntroItem

/* Onboarding preload holders kept in PreloadState: unit lists, language natives, intro pages. */
class ListsConfig(val intro: List<String>, val second: List<String>, val third: List<String>)

class LanguageNativeConfig(val primaryUnits: List<String>, val secondaryUnits: List<String>, val primaryLayout: Int, val secondaryLayout: Int)

class IntroConfig(val pages: List<IntroItem>) {
    fun pages(): List<IntroItem> = pages
}

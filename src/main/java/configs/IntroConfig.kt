/*
 * The intro pages in display order, kept in PreloadState.intro from splash until IntroActivity
 * shows them.
 */
package configs

import com.tellarex.umaxfoa.models.IntroItem

data class IntroConfig(val pages: List<IntroItem>)

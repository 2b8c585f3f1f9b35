/*
 * One supported language: its flag (emoji), its name in that language and its locale tag.
 */
package languages

data class LanguageItem(val flag: String, val language: String, val code: String)

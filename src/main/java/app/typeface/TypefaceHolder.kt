/* Holds the font callback a loaded typeface is delivered to (DispatchRunnable kind 5; stand-in for TypefaceCompat's private adapter). */
package app.typeface

class TypefaceHolder(val callback: Any?)

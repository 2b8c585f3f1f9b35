package app.ads.state

/* Load state of one stored ad slot. */
enum class AdLoadState { LOADING, LOADED, FAILED }

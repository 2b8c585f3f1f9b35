package store

/* Holder type of AdHelper's companion field adCallbackStore (kept for that field; holds nothing). */
class AdStore

package com.dravetec.base.common

/** Where a module loads its further content from. */
data class Callback(val url: String?)

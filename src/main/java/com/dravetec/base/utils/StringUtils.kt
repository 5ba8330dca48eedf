/*
 * Null-safe text: a null string becomes the empty string.
 */
package com.dravetec.base.utils

fun String?.orEmptyString(): String = this ?: ""

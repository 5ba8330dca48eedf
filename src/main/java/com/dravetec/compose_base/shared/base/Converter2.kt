/*
 * Derives list and nullable conversions from one SRC-to-DST item conversion, with convertBack and
 * convert also delegating to convertItem unless overridden.
 */
package com.dravetec.compose_base.shared.base

interface Converter2<SRC, DST> {
    fun convertItem(item: SRC): DST

    fun convertBack(item: SRC): DST = convertItem(item)

    fun convert(value: SRC): DST = convertItem(value)

    fun convertList(srcList: List<SRC>): List<DST> = srcList.map(::convertItem)

    /**
     * A null input returns null without calling convertItem.
     */
    fun convertNullable(o: SRC?): DST? = o?.let(::convertItem)

    fun convertNullableList(list: List<SRC>?): List<DST>? = list?.map(::convertItem)
}

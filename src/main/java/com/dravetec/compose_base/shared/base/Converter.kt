package com.dravetec.compose_base.shared.base

/**
 * Converter whose implementers write the receiver form `SRC.convertItem()`; [Converter2] is the
 * same with the item as a parameter.
 */
interface Converter<SRC, DST> {
    fun SRC.convertItem(): DST

    fun convert(value: SRC): DST = value.convertItem()

    fun convertList(srcList: List<SRC>): List<DST> = srcList.map { it.convertItem() }

    fun convertNullable(value: SRC?): DST? = value?.convertItem()

    fun convertNullableList(list: List<SRC>?): List<DST>? = list?.map { it.convertItem() }
}

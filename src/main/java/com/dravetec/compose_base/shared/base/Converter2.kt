package com.dravetec.compose_base.shared.base

internal interface Converter2<SRC, DST> {
    fun convertItem(item: SRC): DST
    fun convertBack(item: SRC): DST

    fun convert(value: SRC): DST

    object ConverterExtensions {
        internal fun <SRC, DST> Converter2<SRC, DST>.convert(o: SRC): DST  = convertItem(o)
        internal fun <SRC, DST> Converter2<SRC, DST>.convertList(srcList: List<SRC>): List<DST> = srcList.map(::convertItem)
        /**
         * Null input yields null without calling convertItem; lists map element by element,
         * keeping order and duplicates.
         */
        internal fun <SRC, DST> Converter2<SRC, DST>.convertNullable(o: SRC?): DST? = o?.let(::convertItem)
        internal fun <SRC, DST> Converter2<SRC, DST>.convertNullableList(list: List<SRC>?): List<DST>? = list?.map(::convertItem)
    }
}

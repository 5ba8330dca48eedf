package com.dravetec.core.mapping

/**
 * Base of the DTO-to-model mappers. A subclass overrides either fromDto(dto) or the extension
 * form dto.fromDto(); each default calls the other.
 */
abstract class Mapper<INPUT, OUTPUT> {

    open fun fromDto(dto: INPUT): OUTPUT = dto.fromDto()

    @Suppress("INAPPLICABLE_JVM_NAME")
    @JvmName("fromDtoReceiver")
    open fun INPUT.fromDto(): OUTPUT = fromDto(this)

    fun convert(dto: INPUT): OUTPUT = fromDto(dto)

    fun convertNullable(dto: INPUT?): OUTPUT? = dto?.let { fromDto(it) }

    fun convertList(list: List<INPUT>): List<OUTPUT> = list.map { fromDto(it) }

    fun convertNullableList(list: List<INPUT>?): List<OUTPUT>? = list?.map { fromDto(it) }

    fun <K> convertMap(map: Map<K, INPUT>): Map<K, OUTPUT> = map.mapValues { fromDto(it.value) }

    fun <K> convertNullableMap(map: Map<K, INPUT>?): Map<K, OUTPUT>? = map?.let { convertMap(it) }
}

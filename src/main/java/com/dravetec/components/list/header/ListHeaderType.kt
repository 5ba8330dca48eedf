package com.dravetec.components.list.header

enum class ListHeaderType {
    CATEGORY_PICKER_FILTER,
}

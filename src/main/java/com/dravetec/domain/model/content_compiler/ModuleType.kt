package com.dravetec.domain.model.content_compiler

/**
 * The module types the screens tell apart, by the `type` string of a content compiler module.
 */
enum class ModuleType(val type: String) {
    PAGE("page"),
    LIST("list"),
    LIST_OF_LISTS("list_of_lists"),
    CARD("card"),
    CTA("cta"),
    CATEGORY("category"),
    CATEGORY_PICKER("category_picker"),
    END_CARD("end_card"),
    UP_NEXT("up_next"),
    VIDEO_PLAYER("video_player"),
}

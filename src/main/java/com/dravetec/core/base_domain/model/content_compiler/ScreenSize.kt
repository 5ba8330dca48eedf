package com.dravetec.core.base_domain.model.content_compiler

/** The screen's width class: 600dp and wider, or smaller. */
enum class ScreenSize { SW_600, DEFAULT }

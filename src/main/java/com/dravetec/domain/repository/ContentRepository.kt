package com.dravetec.domain.repository

/** The content pages repository under the name DataModule binds it by. */
typealias ContentRepository = ContentCompilerRepository

package com.dravetec.core.analytics.model

/** The content playing, as the tracker reports it. */
class ContentModel(val contentId: String?, val title: String?)

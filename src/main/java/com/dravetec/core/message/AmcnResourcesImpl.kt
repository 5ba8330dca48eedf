package com.dravetec.core.message

/** Reads the texts from the messages the provider has loaded; nothing is found before that. */
class AmcnResourcesImpl(var messagesProvider: MessagesProvider? = null) : AmcnResources {

    private val messages: Messages? get() = messagesProvider?.languageMessages

    override fun getTitle(key: String): String? = messages?.getTitle(key)

    override fun getTitleM15(key: String): String = getTitle(key).orEmpty()

    override fun getAccessibilityTitle(key: String): String? = getTitle(key)

    override fun getErrorDescription(code: Int): ErrorDescription? = messages?.errors?.get(code)
}

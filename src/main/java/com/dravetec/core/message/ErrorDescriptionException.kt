/*
 * Carries an ErrorDescription; its possibly null message becomes the exception's message.
 */
package com.dravetec.core.message

class ErrorDescriptionException(val errorDescription: ErrorDescription) : Exception(errorDescription.message)

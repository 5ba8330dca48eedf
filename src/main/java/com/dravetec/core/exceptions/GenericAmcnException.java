/*
 * Exception subtype that passes null for both superclass constructor arguments; its protected
 * constructor limits creation to this package.
 */
package com.dravetec.core.exceptions;

public final class GenericAmcnException extends AmcnException {
    protected GenericAmcnException() {
        super(null, null);
    }
}

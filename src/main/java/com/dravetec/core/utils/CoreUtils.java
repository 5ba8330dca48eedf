/*
 * Final class that declares no fields or methods and relies on the default constructor.
 */
package com.dravetec.core.utils;

public final class CoreUtils {
}

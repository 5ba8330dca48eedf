/* Stand-in for the closed sign-in SDK (Adobe Pass AccessEnabler), not the real SDK: only the members the app calls. */
package com.adobe.adobepass.accessenabler.services.individualization;

/** Device individualization; the stand-in keeps its device id itself, so there is nothing to redo. */
public class a {
    public static void e() {
    }
}

/* Stand-in for the closed sign-in SDK (Adobe Pass AccessEnabler), not the real SDK: only the members the app calls. */
package com.adobe.adobepass.accessenabler.api.callback.model;

/** Advanced status (type only). */
public class a {
}

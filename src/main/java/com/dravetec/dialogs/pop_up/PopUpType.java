/*
 * Lists five pop-up kinds covering downloads, storage shortages and missing Wi-Fi.
 */
package com.dravetec.dialogs.pop_up;

public enum PopUpType {
    Downloads,
    Delete_Downloads,
    Low_Storage,
    Not_Enough_Storage,
    No_Wifi
}

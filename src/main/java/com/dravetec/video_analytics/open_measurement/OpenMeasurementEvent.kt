package com.dravetec.video_analytics.open_measurement

import android.view.View

/** What the player tells the Open Measurement (ad viewability) SDK. */
sealed class OpenMeasurementEvent {
    class AdsViewAttached(val adsView: View) : OpenMeasurementEvent()
}

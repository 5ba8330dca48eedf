package com.dravetec.analytics.di;

import com.dravetec.core.di.KoinContextHolder;

public final class AnalyticsModule extends KoinContextHolder {
    public static final AnalyticsModule INSTANCE = new AnalyticsModule();
}

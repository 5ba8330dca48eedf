package com.dravetec.analytics.di;

public interface AnalyticsKoinComponent extends org.koin.core.component.KoinComponent {

    public static final class AnalyticsKoinAccess {
        public static org.koin.core.Koin getKoin(AnalyticsKoinComponent analyticsKoinComponent) {
            return AnalyticsModule.INSTANCE.get().b();
        }
    }
}

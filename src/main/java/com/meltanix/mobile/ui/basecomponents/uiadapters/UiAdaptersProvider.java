/*
 * Supplies the screen-specific adapter for each screen type by overriding the base provider's
 * factory methods.
 */
package com.meltanix.mobile.ui.basecomponents.uiadapters;

public class UiAdaptersProvider extends BaseUiAdaptersProvider {

    @Override
    public ColorsAdapter provideColorsAdapter() {
        // Each call builds a new instance, and nothing here caches or shares it between callers.
        return new BBCAColorsAdapter();
    }

    @Override
    public HomeScreenAdapter provideHomeScreenAdapter() {
        return new BBCAHomeScreenAdapter();
    }

    @Override
    public PlayerScreenAdapter providePlayerScreenAdapter() {
        return new BBCAPlayerScreenAdapter();
    }

    @Override
    public ContentDetailsScreenAdapter provideContentDetailsScreenAdapter() {
        return new BBCAContentDetailsScreenAdapter();
    }

    @Override
    public SearchScreenAdapter provideSearchScreenAdapter() {
        return new BBCASearchScreenAdapter();
    }

    @Override
    public LiveScreenAdapter provideLiveScreenAdapter() {
        return new BBCALiveScreenAdapter();
    }

    @Override
    public AllShowsScreenAdapter provideAllShowsScreenAdapter() {
        return new BBCAAllShowsScreenAdapter();
    }
}

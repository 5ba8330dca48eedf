/*
 * Hosts the main screen: a top bar, a bottom tab bar, a notifications area, a network badge and a
 * child container where routed screens appear. onViewCreated wires observers on the view model's
 * LiveData and on injected managers, and each observer writes into the nullable binding, which
 * exists only between createContentView and onDestroyView. Routing goes through Router into
 * childFragmentManager at ViewIds.container. A tab choice is saved in the view model's
 * selectedTabId, and its observer then marks the tab and flushes the routes queued in
 * RoutingManager. Back presses, error dialog dismissal and back stack changes lead to
 * handleBackPress and updateBottomNavigationVisibility, which choose between switching to the
 * first tab, finishing the activity, popping a child or going back through the router.
 */
package com.dravetec.microapp.navigation

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentManager
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.dravetec.casting.CastingManager
import com.dravetec.components.bottom_navigation.model.BottomNavItemModel
import com.dravetec.components.bottom_navigation.model.BottomNavigationModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.network_badge.NetworkBadgeSource
import com.dravetec.components.network_badge.NetworkConnectionBadge
import com.dravetec.components.notifications.NotificationsListener
import com.dravetec.components.notifications.NotificationsManager
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.topBar.model.TopBarItem
import com.dravetec.components.topBar.model.TopBarModel
import com.dravetec.core.analytics.model.ButtonType
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.networking.NetworkResult
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.routing.RouteTarget
import com.dravetec.core.routing.Router
import com.dravetec.core.routing.RoutingManager
import com.dravetec.core.utils.EventObserver
import com.dravetec.core.utils.Logger
import com.dravetec.core.utils.ScreenSizeHelper
import com.dravetec.dialogs.error.ErrorDialogFragment
import com.dravetec.fragments.base.BaseLoadingFragment
import com.dravetec.microapp.AppIds
import com.dravetec.microapp.DimenIds
import com.dravetec.microapp.LayoutIds
import com.dravetec.microapp.ViewIds
import com.dravetec.microapp.databinding.MainScreenBinding
import com.dravetec.microapp.navigation.di.NavigationKoinComponent
import com.dravetec.microapp.navigation.model.NavigationModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf

/**
 * Listens to its own childFragmentManager back stack and acts as the error dialog listener, so
 * dismissing an error dialog behaves like a back press.
 */
class NavigationFragment :
    BaseLoadingFragment<NavigationMobileViewModel, NavigationPresenter>(),
    NavigationKoinComponent,
    ErrorDialogFragment.ErrorDialogListener,
    FragmentManager.OnBackStackChangedListener {

    companion object {}

    /**
     * Every injected field below is resolved through the Koin instance returned by getKoin.
     */
    override val screenStyle: NavigationPresenter by inject()

    private val configManager: LocalAppConfig by inject()

    val castingManager: CastingManager by inject()

    private val backStack: RoutingManager by inject()

    private val notificationsManager: NotificationsManager by inject()

    private val networkBadgeViewModel: NetworkBadgeSource by inject()

    /**
     * Cleared in onDestroyView, and every use goes through ?., so callbacks that fire after the
     * view is gone change nothing.
     */
    private var binding: MainScreenBinding? = null

    /**
     * The view model is created with screenNavigation as its parameter.
     */
    override val viewModel: NavigationMobileViewModel by viewModel {
        parametersOf(screenNavigation)
    }

    override val router: Router by inject()

    /**
     * Holds the last model from navigationTarget and stays null until the first emission, so
     * navigateToTab returns false and top bar models carry no items before then.
     */
    private var navigationModel: NavigationModel? = null

    /**
     * Replaced by setTabItems and searched by findTabItem when handling the "action:settings"
     * action.
     */
    private var tabItems: List<BottomNavItemModel> = emptyList()

    /**
     * Read from the fragment arguments in onViewCreated; a missing key leaves it false.
     */
    private var topBarHidden = false

    /**
     * Makes inject and viewModel resolve from the scope that NavigationKoinComponent.resolveKoin
     * returns for this fragment.
     */
    override fun getKoin(): Koin {
        return NavigationKoinComponent.resolveKoin(this)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MainScreenBinding.bind(inflater.inflate(LayoutIds.navigation, container, false))
        return binding?.root
    }

    override fun onDestroyView() {
        // Uses the same key as the register call in onViewCreated, so the pairing stays matched
        // for each view.
        notificationsManager.unregister(NavigationFragment::class.java.simpleName)
        super.onDestroyView()
        childFragmentManager.removeOnBackStackChangedListener(this)
        // Dropped last, after the listener removal, so nothing below runs against a released view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back callback is bound to viewLifecycleOwner, so it goes away together with the
        // view.
        registerBackHandler()
        // Added once per view and removed in onDestroyView, so a recreated view never ends up with
        // two listeners.
        childFragmentManager.addOnBackStackChangedListener(this)
        observeNavigationModel()
        observeSelectedTab()
        subscribeToErrorData()

        if (castingManager.isCastingAvailable()) {
            observeCastingState()
            subscribeForCastingStateChange()
            observeCastingVisibility()
        } else {
            binding?.topBar?.setChromeCastVisible(isHidden)
        }

        arguments?.let { bundle ->
            topBarHidden = bundle.getBoolean("nav_top_hide_params")
        }

        // With a hidden top bar, the layout is changed first and the bar then gets a model without
        // sign-in. Otherwise the title, sign-in and auth provider observers drive the bar.
        if (topBarHidden) {
            setupHiddenTopBar()
            setupTopBar()
        } else {
            observeTitle()
            observeSignInCompleted()
            observeAuthRedirect()
        }
        observeExploreRoute()
        observeScreenReady()

        // Registered with a listener that overrides nothing, under the class simple name that
        // onDestroyView unregisters.
        notificationsManager.register(NavigationFragment::class.java.simpleName, object : NotificationsListener {})
        setupNotifications()
    }

    /**
     * Returns true when the action is handled here. Any other name falls to navigateToTab, which
     * returns false when no primary item has that actionId. For example, "explore" with a value
     * posts it to contentUrl, and observeExploreRoute then opens it in the container.
     */
    override fun onAction(actionName: String, actionValue: String?, extras: Extras?): Boolean {
        return when (actionName) {
            "explore" -> {
                if (actionValue != null) {
                    viewModel.postContentUrl(actionValue)
                    true
                } else {
                    false
                }
            }
            "change_screen_name" -> {
                binding?.topBar?.setScreenTitle(extras?.title)
                true
            }
            "request_modal_screen_mode" -> {
                binding?.topBar?.visibility = View.GONE
                binding?.frame?.visibility = View.GONE
                true
            }
            "disable_modal_screen_mode" -> {
                binding?.topBar?.visibility = View.VISIBLE
                binding?.frame?.visibility = View.VISIBLE
                true
            }
            "show-mvpd-logo" -> {
                // Uses the current auth provider; with no provider yet, showLogo receives null.
                showLogo(viewModel.authProvider.value?.mvpdLogo60pxUrl)
                true
            }
            "hide-mvpd-logo" -> {
                binding?.topBar?.setMvpdLogoVisible(false)
                true
            }
            "hide_sign_in" -> false
            "action:settings" -> {
                // Looks the item up by the action name itself. A non-null actionValue takes
                // precedence over the item's settings URL.
                val tabItem = findTabItem(actionName)
                if (tabItem != null) {
                    navigateToSettings(actionValue ?: tabItem.settings)
                    true
                } else {
                    false
                }
            }
            else -> navigateToTab(actionName, extras)
        }
    }

    /**
     * Both arguments are ignored, and any dismissal is treated as a back press.
     */
    override fun onErrorDialogDismiss(errorId: Int, isConnectionError: Boolean) {
        handleBackPress()
    }

    /**
     * Tab visibility and the back button are refreshed first. If a sign-in flow was started from
     * the top bar, the next change hides the sign-in button and flips the flag from true to false;
     * otherwise the auth state is checked again.
     */
    override fun onBackStackChanged() {
        updateBottomNavigationVisibility()
        if (viewModel.signInStarted) {
            binding?.topBar?.hideSignInButton()
            viewModel.signInStarted = !viewModel.signInStarted
        } else {
            viewModel.checkAuthState()
        }
    }

    private fun registerBackHandler() {
        // Without an activity there is no dispatcher, so no callback is added. Otherwise the
        // always-enabled callback routes each back press to handleBackPress while the view lives.
        val dispatcher = activity?.onBackPressedDispatcher ?: return
        dispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    Logger.logDebug(
                        this::class.java.simpleName,
                        "::on back pressed"
                    )
                    handleBackPress()
                }
            }
        )
    }

    private fun observeExploreRoute() {
        viewModel.contentUrl.observe(viewLifecycleOwner) { event ->
            val payload = event.getContentIfNotHandled() ?: return@observe
            router.navigate(
                screenName = "explore",
                url = payload,
                target = RouteTarget.ChildFragment,
                fragmentManager = childFragmentManager,
                containerId = ViewIds.container,
            )
        }
    }

    /**
     * The back button is shown only when the host is an AppCompatActivity; detachTopBar has the
     * same condition.
     */
    private fun attachTopBar() {
        (activity as? AppCompatActivity)?.let {
            binding?.topBar?.showBackButton(it)
        }
    }

    private fun detachTopBar() {
        (activity as? AppCompatActivity)?.let {
            binding?.topBar?.hideBackButton(it)
        }
    }

    private fun observeCastingState() {
        // The cast icon needs both the config flag and a true value, and null counts as false. The
        // media route button is set up only for a true value.
        viewModel.castingVisibility.observe(viewLifecycleOwner) { isAvailable ->
            binding?.topBar?.setChromeCastVisible(
                configManager.isChromecastEnabled() && (isAvailable ?: false)
            )

            if (isAvailable == true) {
                castingManager.setUpMediaRouteButton(
                    requireContext().applicationContext,
                    binding?.topBar?.chromeCastButton
                )
            }
        }
    }

    /**
     * castingAvailability is nullable, so when it is null no observer is attached.
     */
    fun subscribeForCastingStateChange() {
        castingManager.castingAvailability?.observe(viewLifecycleOwner) { isCastingAvailable ->
            binding?.topBar?.setChromeCastVisible(isCastingAvailable && configManager.isChromecastEnabled())
        }
    }

    private fun observeAuthRedirect() {
        viewModel.authProvider.observe(viewLifecycleOwner) { provider ->
            if (provider != null) {
                showLogo(provider.mvpdLogo60pxUrl)
            }
        }
    }

    /**
     * Each emission stores the model, rebuilds the hidden top bar if needed and refreshes casting.
     * When primary items exist, a stored tab selection is kept; otherwise the first item's id is
     * used. For example, with a saved "b" the tab stays "b", and with nothing saved the first item
     * is chosen. Saving the selection triggers observeSelectedTab.
     */
    private fun observeNavigationModel() {
        viewModel.navigationTarget.observe(viewLifecycleOwner) { navModel ->
            navigationModel = navModel
            if (topBarHidden) {
                setupTopBar()
            }

            if (navModel.showTopBar) {
                observeTitle()
            }

            if (castingManager.isCastingAvailable()) {
                observeCastingState()
            } else {
                binding?.topBar?.setChromeCastVisible(isHidden)
            }

            navModel.primaryItems?.let { items ->
                setTabItems(items)
                val initialSelection = viewModel.selectedTabId.value ?: items.first().itemId
                viewModel.saveSelectedTab(initialSelection)
            }
        }
    }

    private fun observeCastingVisibility() {
        viewModel.castingIconVisible.observe(viewLifecycleOwner) { isVisible ->
            binding?.topBar?.setChromeCastVisible(isVisible)
        }
    }

    private fun observeTitle() {
        // The startUrl value is used as the logo image URL; null emissions are skipped.
        viewModel.startUrl.observe(viewLifecycleOwner) { logoUrl ->
            logoUrl?.let { updateTopBarModel(buildTopBarModel(it)) }
        }
    }

    private fun observeNetworkConnectivity() {
        networkBadgeViewModel.visibility.observe(viewLifecycleOwner) { connectivityEnabled ->
            binding?.networkBadge?.isEnabled = connectivityEnabled
        }
    }

    private fun observeNetworkStatus() {
        // Only NetworkResult.Online shows as online; any other status, including null, shows as
        // offline.
        viewModel.networkConnectionStatus.observe(viewLifecycleOwner) { status ->
            val badgeStatus = if (NetworkResult.Online == status) {
                NetworkConnectionBadge.Status.ONLINE
            } else {
                NetworkConnectionBadge.Status.OFFLINE
            }
            binding?.networkBadge?.setStatus(badgeStatus)
        }
    }

    private fun updateNetworkBadge() {
        // Without a binding nothing is set up. The badge tag becomes the log category only when it
        // is a String.
        val badge = binding?.networkBadge ?: return
        val logCategory = if (binding != null) {
            badge.tag as? String
        } else {
            null
        }
        badge.setUp(logCategory, networkBadgeViewModel.model)
    }

    private fun observeSelectedTab() {
        // Selects the tab and then opens queued routes, so they land on top of the chosen tab's
        // screen.
        viewModel.selectedTabId.observe(viewLifecycleOwner) { itemId ->
            binding?.bottomNavigation?.selectItem(itemId)
            navigatePending()
        }
    }

    private fun observeSignInCompleted() {
        viewModel.loggedInUser.observe(viewLifecycleOwner) {
            updateSignInVisibility()
        }
    }

    private fun updateSignInVisibility() {
        // The MVPD logo shows only while no child fragment tagged "auth" is present.
        val signInFragment = childFragmentManager.findFragmentByTag("auth")
        binding?.topBar?.setMvpdLogoVisible(signInFragment == null)
    }

    private fun observeScreenReady() {
        // EventObserver delivers each event once, and the network badge observers are attached
        // only after a true event.
        viewModel.offlineMode.observe(viewLifecycleOwner, EventObserver { ready: Boolean ->
            if (ready) {
                updateNetworkBadge()
                observeNetworkStatus()
                observeNetworkConnectivity()
            }
        })
    }

    private fun handleBackPress() {
        // Guards calls that arrive while the fragment is detached, such as a late error dialog
        // dismissal.
        if (!isAdded) {
            return
        }
        // On a root screen in the container, with first tab "home" and "news" selected, the first
        // back selects "home" and returns; the next back finishes the activity. Without primary
        // items it finishes right away. Outside the container the router goes back; deeper in the
        // container the child is popped.
        if (router.isOnRootScreen(childFragmentManager) && router.isInContainer()) {
            val firstItemId = viewModel.navigationTarget.value?.primaryItems?.firstOrNull()?.itemId
            if (firstItemId != null) {
                // Back on a root screen first returns to the first tab before closing the app
                if (binding?.bottomNavigation?.selectedItemId != firstItemId) {
                    binding?.bottomNavigation?.selectItem(firstItemId)
                    return
                }
            }
            activity?.finish()
        } else if (!router.isInContainer()) {
            router.navigateBack()
        } else {
            router.popChild(childFragmentManager, ViewIds.container)
        }
    }

    private fun updateBottomNavigationVisibility() {
        // On a root screen the back button is hidden and the tabs are shown; deeper screens show
        // the back button and hide the tabs.
        if (router.isOnRootScreen(childFragmentManager)) {
            detachTopBar()
            binding?.bottomNavigation?.visibility = View.VISIBLE
        } else {
            attachTopBar()
            binding?.bottomNavigation?.visibility = View.GONE
        }
    }

    private fun navigatePending() {
        // A null queue skips the loop. Pending transactions are run before each route, so each
        // route opens on top of the one before it. The queue is emptied afterwards in every case.
        backStack.pendingRoutes?.forEach { route ->
            childFragmentManager.executePendingTransactions()
            router.navigate(
                screenName = route.route ?: "",
                url = route.destination,
                target = RouteTarget.ChildFragment,
                fragmentManager = childFragmentManager,
                containerId = ViewIds.container,
                extras = route.extras,
            )
        }
        backStack.pendingRoutes = emptyList()
    }

    /**
     * Items without a route model do nothing, and a null route name becomes an empty screen name.
     */
    private fun createTopBarClickHandler(): (TopBarItem) -> Unit {
        return { topBarItem: TopBarItem ->
            topBarItem.navigationRouteModel?.let { routeModel ->
                router.navigate(
                    screenName = routeModel.route ?: "",
                    url = routeModel.destination,
                    target = RouteTarget.ChildFragment,
                    fragmentManager = childFragmentManager,
                    containerId = ViewIds.container,
                )
            }
            Unit
        }
    }

    private fun findTabItem(chipId: String): BottomNavItemModel? {
        return tabItems.firstOrNull { it.actionId == chipId }
    }

    /**
     * Stores extras on the matching item as its payload. The selection is posted to the main
     * looper, so it runs after the current action call returns.
     */
    private fun navigateToTab(chipId: String, extras: Extras?): Boolean {
        return navigationModel?.primaryItems?.firstOrNull { it.actionId == chipId }?.let { tabItem ->
            tabItem.payload = extras
            Handler(Looper.getMainLooper()).post {
                selectTabItem(tabItem)
            }
            true
        } ?: false
    }

    private fun navigateToSettings(payload: String?) {
        router.navigate(
            screenName = "settings",
            url = payload,
            target = RouteTarget.Standalone,
            fragmentManager = childFragmentManager,
            containerId = ViewIds.container,
        )
    }

    /**
     * When a tab is chosen, items without a chip are ignored. A non-null payload first pops the
     * whole child back stack, so the tab's screen is replaced on an empty stack. The payload is
     * cleared after one use, so later taps do not send it again. The bar then fades in over 600
     * ms, and root visibility is applied.
     */
    private fun setTabItems(items: List<BottomNavItemModel>) {
        tabItems = items
        binding?.bottomNavigation?.let { bottomNav ->
            bottomNav.setUp(
                tag = "${bottomNav.tag}",
                model = BottomNavigationModel(items),
                onItemSelected = { item ->
                    val chipId = item.chip
                    if (chipId != null) {
                        if (item.payload != null) {
                            childFragmentManager.popBackStack(
                                null,
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                        }
                        router.navigate(
                            screenName = chipId,
                            url = item.settings,
                            target = RouteTarget.Replace,
                            fragmentManager = childFragmentManager,
                            containerId = ViewIds.container,
                            extras = item.payload,
                        )
                        item.payload = null
                        viewModel.saveSelectedTab(item.itemId)
                    }
                }
            )
        }

        binding?.bottomNavigation?.let { animateViewChange(androidx.transition.Fade(), 600L, it) }
        updateBottomNavigationVisibility()
    }

    /**
     * Sign-in is configured only while an activity exists. Its click sets signInStarted, which the
     * next back stack change uses to hide the button. The navigation listener here pops the child
     * directly.
     */
    private fun updateTopBarModel(model: TopBarModel) {
        val tag = binding?.topBar?.tag?.toString() ?: ""
        val activity = activity
        if (activity != null) {
            binding?.topBar?.setupWithSignIn(
                tag,
                model,
                activity as? AppCompatActivity,
                {
                    viewModel.signInStarted = true
                    viewModel.analytics.trackButtonClick(ButtonType.SIGN_IN_BUTTON)
                    router.navigate(
                        screenName = "auth",
                        url = "type/mvpd",
                        target = RouteTarget.ChildFragment,
                        fragmentManager = childFragmentManager,
                        containerId = ViewIds.container,
                    )
                },
                createTopBarClickHandler()
            )
        }

        binding?.topBar?.setNavigationOnClickListener { onBackButtonClick() }
    }

    /**
     * When the first title lookup returns null, the string resource is used instead.
     */
    private fun buildTopBarModel(logoUrl: String): TopBarModel {
        val imageUrl = ImageModel(logoUrl)
        val currentTitle = amcnResources.getTitle("navigation_label_sign_in")
            ?: resources.getString(AppIds.navigation_label_sign_in)
        val textModel = TextModel(currentTitle)
        return TopBarModel(
            channelLogoImageModel = imageUrl,
            actionTextModel = textModel,
            items = navigationModel?.topBarItems
        )
    }

    /**
     * Builds the bar without a logo or sign-in, using items from the current navigation model,
     * which are null before the first emission. Its navigation icon goes through the activity back
     * press and so reaches handleBackPress.
     */
    private fun setupTopBar() {
        val activity = activity ?: return
        binding?.topBar?.let { topBar ->
            val topBarTag = binding?.topBar?.tag?.toString() ?: ""
            val model = TopBarModel(
                channelLogoImageModel = ImageModel(""),
                items = navigationModel?.topBarItems
            )
            topBar.setup(topBarTag, model, activity as AppCompatActivity, onItemClick = createTopBarClickHandler())
        }

        binding?.topBar?.setAllowClickBelow(true)
        binding?.topBar?.setNavigationOnClickListener {
            onNavigateBackClick()
        }
    }

    /**
     * The status bar height is added as top padding, so the bar content starts below the status
     * bar.
     */
    private fun setupHiddenTopBar() {
        binding?.topBar?.hideSignInButton()
        val container = binding?.root
        // Pins the content container to the top of the parent so it is drawn under the top bar
        val constraints = ConstraintSet()
        constraints.clone(container)
        constraints.clear(ViewIds.container, 3)
        constraints.connect(ViewIds.container, 3, 0, 3, 0)
        constraints.applyTo(container)
        binding?.topBar?.let { topBar ->
            val statusBarHeight = resources.getDimensionPixelSize(DimenIds.statusBarHeight)
            topBar.setPaddingRelative(topBar.paddingStart, statusBarHeight, topBar.paddingEnd, topBar.paddingBottom)
        }
        activity?.window?.statusBarColor = 0
    }

    private fun showLogo(url: String?) {
        // The click needs an auth provider with a weblink. The deep link is tried first; if it
        // does not open, the link is routed as a standalone "browser" screen.
        binding?.topBar?.setMvpdLogo(ImageModel(url)) {
            val authProvider = viewModel.authProvider.value ?: return@setMvpdLogo
            val logoClick = authProvider.weblink ?: return@setMvpdLogo
            val uri = Uri.parse(logoClick)
            if (!ScreenSizeHelper.openDeepLink(uri, requireActivity())) {
                val routeModel = NavigationRouteModel("browser", logoClick)
                router.navigate(
                    screenName = routeModel.route ?: "",
                    url = routeModel.destination,
                    target = RouteTarget.Standalone,
                )
            }
        }
    }

    private fun animateViewChange(transition: Transition, duration: Long, targetView: View) {
        transition.setDuration(duration)
        transition.addTarget(targetView)
        // The transition starts before the visibility change, so that change is the one animated.
        binding?.root?.let { TransitionManager.beginDelayedTransition(it, transition) }
        targetView.visibility = View.VISIBLE
    }

    private fun onBackButtonClick() {
        Logger.logDebug(NavigationFragment::class.java.simpleName, "::back button clicked")
        router.popChild(childFragmentManager, ViewIds.container)
    }

    /**
     * Only saves the id; the selectedTabId observer does the selecting and routing.
     */
    private fun selectTabItem(item: BottomNavItemModel) {
        viewModel.saveSelectedTab(item.itemId)
    }

    private fun onNavigateBackClick() {
        activity?.onBackPressed()
    }

    private fun setupNotifications() {
        // A card without a route gives an empty screen name, a null URL and no extras.
        binding?.notifications?.let { notifications ->
            notifications.setUp { card ->
                val routeModel = card.metaData?.navigationRoute
                router.navigate(
                    screenName = routeModel?.route ?: "",
                    url = routeModel?.destination,
                    target = RouteTarget.ChildFragment,
                    fragmentManager = childFragmentManager,
                    containerId = ViewIds.container,
                    extras = routeModel?.extras,
                )
            }
        }
    }
}

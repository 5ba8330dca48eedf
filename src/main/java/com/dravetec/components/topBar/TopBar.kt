/*
 * A toolbar holding a logo, a title and an end group of item icons, a provider logo, a sign-in
 * button and a cast button made on demand. setup loads the logo, rebuilds the icons and applies
 * the TopBarStyle named by the tag, and setupWithSignIn runs it before configuring sign-in. The
 * other methods toggle single parts. The activity kept by setup becomes the context of the cast
 * button.
 */
package com.dravetec.components.topBar

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.Icon
import com.dravetec.components.image.Image
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.Text
import com.dravetec.components.topBar.model.TopBarItem
import com.dravetec.components.topBar.model.TopBarModel
import com.dravetec.components.topBar.model.TopBarStyle
import com.dravetec.core.styling.StylingManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The bar at the top of the app: the channel logo or the screen title, then the item icons, the
 * TV provider's logo, the sign-in button and the cast button. The tag names its TopBarStyle.
 */
class TopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Toolbar(context, attrs, defStyleAttr), KoinComponent {
    private val stylingManager: StylingManager by inject()
    private val logo = Image(context)
    private val title = Text(context)
    /**
     * Holds the right-hand controls in this order: items, provider logo, sign-in, then the cast
     * button, appended when first made.
     */
    private val end = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private val items = LinearLayout(context)
    private val mvpdLogo = Image(context)
    private val signIn = Button(context)
    private var allowClickBelow = false
    private var activity: Activity? = null

    /** Made on first show, in the activity of the last setup, whose theme it needs. */
    var chromeCastButton: MediaRouteButton? = null
        private set

    init {
        addView(logo, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(title)
        listOf(items, mvpdLogo, signIn).forEach { end.addView(it) }
        addView(end, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
        // The provider logo and sign-in stay hidden until their own methods show them.
        mvpdLogo.visibility = GONE
        signIn.visibility = GONE
    }

    fun setup(tag: String?, model: TopBarModel, activity: Activity?, onItemClick: (TopBarItem) -> Unit) {
        this.activity = activity
        model.channelLogoImageModel?.let { logo.load(it) }
        // Icons are removed first so repeated setup calls don't stack duplicates.
        items.removeAllViews()
        model.items.orEmpty().forEach { item ->
            items.addView(Icon(context).apply {
                setup(item.iconModel)
                setOnClickListener { onItemClick(item) }
            })
        }
        // Without a tag or a loaded style, the background and the logo size keep their current
        // values.
        tag?.let { TopBarStyle.loadStyle(it, stylingManager) }?.let { style ->
            style.background?.normalState?.backgroundColor?.let { setBackgroundColor(it) }
            style.logoDimens?.let { dimens ->
                val density = resources.displayMetrics.density
                // Style dimensions are in dp: a width of 120 at density 2.0 becomes 240 px, and a
                // missing height fills the bar.
                logo.layoutParams = LayoutParams(
                    dimens.width?.let { (it * density).toInt() } ?: LayoutParams.WRAP_CONTENT,
                    dimens.height?.let { (it * density).toInt() } ?: LayoutParams.MATCH_PARENT,
                )
            }
        }
    }

    /**
     * As setup, with the sign-in button showing the model's action text.
     */
    fun setupWithSignIn(
        tag: String?,
        model: TopBarModel,
        activity: Activity?,
        onSignIn: () -> Unit,
        onItemClick: (TopBarItem) -> Unit,
    ) {
        setup(tag, model, activity, onItemClick)
        // The style is loaded again here for its actionButtonKey; with no tag, the button gets a
        // null key.
        signIn.setup(tag?.let { TopBarStyle.loadStyle(it, stylingManager) }?.actionButtonKey, ButtonModel(title = model.actionTextModel?.text)) { onSignIn() }
        // A model without action text shows no sign-in button.
        signIn.visibility = if (model.actionTextModel?.text == null) GONE else VISIBLE
    }

    fun hideSignInButton() {
        signIn.visibility = GONE
    }

    fun setScreenTitle(text: String?) {
        title.text = text
        // The logo shows only while the title is null or empty; any title replaces it.
        logo.visibility = if (text.isNullOrEmpty()) VISIBLE else GONE
    }

    fun setMvpdLogo(model: ImageModel, onClick: () -> Unit) {
        mvpdLogo.load(model)
        mvpdLogo.setOnClickListener { onClick() }
        // setMvpdLogoVisible can later hide this logo without dropping its image or click handler.
        mvpdLogo.visibility = VISIBLE
    }

    fun setMvpdLogoVisible(visible: Boolean) {
        mvpdLogo.visibility = if (visible) VISIBLE else GONE
    }

    fun setChromeCastVisible(visible: Boolean) {
        // The button is created only on the first request to show it. A hide before that returns
        // at once, and later calls reuse the same button.
        val button = chromeCastButton ?: if (visible) {
            // Uses the activity from the last setup when there is one, otherwise the bar's own
            // context.
            MediaRouteButton(activity ?: context).also {
                chromeCastButton = it
                end.addView(it)
            }
        } else {
            return
        }
        button.visibility = if (visible) VISIBLE else GONE
    }

    @Suppress("UNUSED_PARAMETER")
    fun showBackButton(activity: Activity) {
        setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
    }

    @Suppress("UNUSED_PARAMETER")
    fun hideBackButton(activity: Activity) {
        navigationIcon = null
    }

    /**
     * With true, touches on the bar's empty parts reach the views below it.
     */
    fun setAllowClickBelow(allow: Boolean) {
        allowClickBelow = allow
    }

    /**
     * Returning false lets the touch fall through to the views below. Child views such as the
     * icons still get their touches first.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean =
        if (allowClickBelow) false else super.onTouchEvent(event)
}

/*
 * Describes the parsed styles file: font styles as a list, and selector, screen, dimension and
 * effect styles in maps keyed by name. A selector style holds one state per interaction, and each
 * state nests its own colors, gradient and shadow. Screen and effect styles refer to other entries
 * by plain strings, so parsing does not check that a named entry exists.
 */
package com.dravetec.data.remote.model.styling

/** The styles file; every field name is the JSON key. */
data class StylesResponse(
    val fontStyles: List<FontStyleResponse> = emptyList(),
    val selectorStyles: Map<String, SelectorStyleResponse> = emptyMap(),
    val components: Map<String, Map<String, String>>? = null,
    val screenStyles: Map<String, ScreenStyleResponse> = emptyMap(),
    val dimensions: Map<String, DimensionResponse>? = null,
    val effects: Map<String, EffectResponse>? = null,
)

/** A color as a hex text, or else as ARGB parts. */
data class ColorResponse(
    val hex: String? = null,
    val alpha: Int = 255,
    val red: Int = 0,
    val green: Int = 0,
    val blue: Int = 0,
)

/**
 * Wraps a color one level deeper; a state's strokeColor, icon and background use this shape.
 */
data class ColorHolderResponse(val color: ColorResponse? = null)

/**
 * A font by name and size; either may be missing.
 */
data class FontResponse(val name: String? = null, val size: Int? = null)

/**
 * A named text style; font and fontColor default to empty objects rather than null, while the
 * other fields stay nullable.
 */
data class FontStyleResponse(
    val styleName: String? = null,
    val lineHeight: Float? = null,
    val case: String? = null,
    val font: FontResponse = FontResponse(),
    val fontColor: ColorResponse = ColorResponse(),
    val letterSpacing: Float? = null,
    val lineSpacingMultiplier: Float? = null,
    val maxLines: Int? = null,
)

/**
 * Up to three gradient stops plus a direction text; any stop may be absent.
 */
data class GradientResponse(
    val start: ColorResponse? = null,
    val center: ColorResponse? = null,
    val end: ColorResponse? = null,
    val direction: String? = null,
)

/**
 * A shadow color with horizontal and vertical offsets, each optional.
 */
data class ShadowResponse(val color: ColorResponse? = null, val horizontalOffset: Float? = null, val verticalOffset: Float? = null)

/**
 * One visual state: stroke, inset, one overall corner radius plus four per-corner radii, shape,
 * colors, gradient and shadow.
 */
data class StateResponse(
    val type: String? = null,
    val text: String? = null,
    val strokeWidth: Float? = null,
    val strokeColor: ColorHolderResponse? = null,
    val layerInset: Float? = null,
    val cornerRadius: Float? = null,
    val cornerLeftTop: Float? = null,
    val cornerRightTop: Float? = null,
    val cornerRightBottom: Float? = null,
    val cornerLeftBottom: Float? = null,
    val shape: String? = null,
    val icon: ColorHolderResponse? = null,
    val background: ColorHolderResponse? = null,
    val gradient: GradientResponse? = null,
    val shadow: ShadowResponse? = null,
)

/**
 * One state per interaction (normal, focused, active, pressed); any state may be missing.
 */
data class SelectorStyleResponse(
    val normalState: StateResponse? = null,
    val focusedState: StateResponse? = null,
    val activeState: StateResponse? = null,
    val pressedState: StateResponse? = null,
)

/**
 * A screen's look; the fields ending in Dimens are strings, not numeric sizes.
 */
data class ScreenStyleResponse(
    val background: ColorResponse? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val emptyMessage: String? = null,
    val emptyDescription: String? = null,
    val titleGravity: String? = null,
    val subtitleGravity: String? = null,
    val subtitleAlignment: String? = null,
    val titleDimens: String? = null,
    val titleExtraDimens: String? = null,
    val screenDimens: String? = null,
    val listDimens: String? = null,
    val containerDimens: String? = null,
    val leftColumnPercent: Float? = null,
    val horizontalBarDimens: String? = null,
)

/**
 * Width and height, both optional.
 */
data class DimensionResponse(val width: Float? = null, val height: Float? = null)

/**
 * Colors plus the names of other styles that an effect uses, such as its logo and text style keys.
 */
data class EffectResponse(
    val color: ColorResponse? = null,
    val backgroundColor: ColorResponse? = null,
    val logoKey: String? = null,
    val titleStyleKey: String? = null,
    val subtitleStyleKey: String? = null,
    val messageStyleKey: String? = null,
    val descriptionStyleKey: String? = null,
    val emptyImageStyle: String? = null,
    val emptyIconStyle: String? = null,
)

/*
 * Wraps material3 components as composables that take every argument explicitly. Several are
 * renamed with JvmName so Java code can call them on IconsKt. Settings-list pieces are built on
 * ListItem: a base row, switch and select rows, a section and a divider. Most wrappers pass their
 * arguments through unchanged. AppScaffold chooses among four top app bars, and ConfirmDialog
 * composes the dialog's two buttons.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.calrivik.library.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.ListItem
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Picks the top bar from size and alignment. scrollBehavior goes both to the bar and to the
 * scaffold's nested scroll, so scrolling the content reaches the bar.
 */
@Composable
fun AppScaffold(
    modifier: Modifier,
    onBack: () -> Unit,
    alignment: AppBarAlignment,
    size: AppBarSize,
    content: @Composable (PaddingValues) -> Unit,
    scrollBehavior: TopAppBarScrollBehavior,
    navigation: @Composable () -> Unit,
    actions: @Composable () -> Unit,
    fab: @Composable () -> Unit,
    title: @Composable () -> Unit,
) {
    // navigation draws only the icon; the click always goes to onBack.
    val navigationIcon: @Composable () -> Unit = { IconButton(onClick = onBack) { navigation() } }
    // Adapts actions to the RowScope receiver the bars expect, so actions cannot use RowScope
    // members.
    val barActions: @Composable RowScope.() -> Unit = { actions() }
    androidx.compose.material3.Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            when (size) {
                AppBarSize.Medium -> MediumTopAppBar(title, navigationIcon = navigationIcon, actions = barActions, scrollBehavior = scrollBehavior)
                AppBarSize.Large -> LargeTopAppBar(title, navigationIcon = navigationIcon, actions = barActions, scrollBehavior = scrollBehavior)
                // alignment is read only here, so Medium and Large ignore it.
                AppBarSize.Small -> when (alignment) {
                    AppBarAlignment.Center -> CenterAlignedTopAppBar(title, navigationIcon = navigationIcon, actions = barActions, scrollBehavior = scrollBehavior)
                    AppBarAlignment.Start -> androidx.compose.material3.TopAppBar(title, navigationIcon = navigationIcon, actions = barActions, scrollBehavior = scrollBehavior)
                }
            }
        },
        floatingActionButton = fab,
        content = content,
    )
}

/**
 * Stacks the bar above the content in a Column, without a scaffold.
 */
@Composable
fun AppTopBar(
    title: @Composable () -> Unit,
    navigation: @Composable () -> Unit,
    actions: @Composable () -> Unit,
    content: @Composable () -> Unit,
    scrollBehavior: TopAppBarScrollBehavior,
) {
    // scrollBehavior goes to the bar only; no nested scroll is attached here.
    Column {
        androidx.compose.material3.TopAppBar(title, navigationIcon = navigation, actions = { actions() }, scrollBehavior = scrollBehavior)
        content()
    }
}

@Composable
fun ConfirmDialog(
    title: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    confirmLabel: String,
    text: String,
    danger: Boolean,
) {
    // Confirm runs onConfirm and then onDismiss, so the dialog is always asked to close after the
    // action. Cancel and an outside tap call onDismiss alone. The Cancel label is fixed English
    // text.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(); onDismiss() }) {
                // danger switches the confirm label from the primary colour to the error colour.
                Text(confirmLabel, color = if (danger) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(title) },
        text = { Text(text) },
    )
}

/**
 * Passes through unchanged; a null leadingIcon shows no icon.
 */
@Composable
fun DropdownMenuItem(
    text: @Composable () -> Unit,
    onClick: () -> Unit,
    modifier: Modifier,
    leadingIcon: (@Composable () -> Unit)?,
    enabled: Boolean,
    contentPadding: PaddingValues,
) {
    androidx.compose.material3.DropdownMenuItem(
        text = text,
        onClick = onClick,
        modifier = modifier,
        leadingIcon = leadingIcon,
        enabled = enabled,
        contentPadding = contentPadding,
    )
}

/**
 * Passes through to the outlined field, leaving placeholder, icons and supporting text at their
 * defaults.
 */
@Composable
fun OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    textStyle: TextStyle,
    label: (@Composable () -> Unit)?,
    visualTransformation: VisualTransformation,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    singleLine: Boolean,
    maxLines: Int,
    minLines: Int,
    shape: Shape,
    colors: TextFieldColors,
) {
    androidx.compose.material3.OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle,
        label = label,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        shape = shape,
        colors = colors,
    )
}

/** Provides [color] as the content colour and [style] merged into the text style of [content]. */
@JvmName("SlotStyle_iJQMabo")
@Composable
fun SlotStyle(style: TextStyle, color: Color, content: @Composable () -> Unit) {
    // merge lets the style's specified fields win over the current ones. A style that sets only
    // fontSize 12 sp keeps the current weight, family and the rest.
    CompositionLocalProvider(
        LocalContentColor provides color,
        LocalTextStyle provides LocalTextStyle.current.merge(style),
        content = content,
    )
}

/** Plain text for the Java callers, which cannot reach the name-mangled material3 Text. */
@JvmName("Label")
@Composable
fun Label(text: String, color: Color, style: TextStyle?) {
    // A null style falls back to the current LocalTextStyle; a given style replaces it instead of
    // merging. color overrides the style's colour either way.
    Text(text, color = color, style = style ?: LocalTextStyle.current)
}

/** Theme colours as packed values, for the same Java callers. */
@JvmName("onSurfaceVariantColor")
fun onSurfaceVariantColor(colorScheme: ColorScheme): Color = colorScheme.onSurfaceVariant

@JvmName("errorColor")
fun errorColor(colorScheme: ColorScheme): Color = colorScheme.error

@JvmName("primaryColor")
fun primaryColor(colorScheme: ColorScheme): Color = colorScheme.primary

/**
 * Passes through with every slot required, so Java callers supply each one.
 */
@JvmName("Scaffold_zOzJ79U")
@Composable
fun Scaffold(
    modifier: Modifier,
    topBar: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    snackbarHost: @Composable () -> Unit,
    floatingActionButton: @Composable () -> Unit,
    floatingActionButtonPosition: FabPosition,
    containerColor: Color,
    contentColor: Color,
    content: @Composable (PaddingValues) -> Unit,
) {
    androidx.compose.material3.Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        containerColor = containerColor,
        contentColor = contentColor,
        content = content,
    )
}

/**
 * A single settings line: title as the headline, with an optional supporting value, leading icon
 * and trailing slot.
 */
@Composable
fun SettingsRow(
    title: String,
    modifier: Modifier = Modifier,
    value: String? = null,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    icon: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    // The row is clickable only when onClick is given, so without it enabled has no effect. A null
    // value leaves out the supporting line.
    ListItem(
        headlineContent = { Text(title) },
        modifier = if (onClick != null) modifier.clickable(enabled = enabled, onClick = onClick) else modifier,
        supportingContent = value?.let { { Text(it) } },
        leadingContent = icon,
        trailingContent = trailing,
    )
}

@Composable
fun SettingsSection(
    title: String? = null,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // A null title adds no header, and the content starts at the top of the Column.
    Column(modifier) {
        if (title != null) {
            // Padding is 16 dp on start, top and end and 8 dp below, separating the header from
            // its first row.
            Text(
                title,
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        content()
    }
}

@Composable
fun SettingsSwitchRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    description: String? = null,
    enabled: Boolean = true,
    icon: (@Composable () -> Unit)? = null,
) {
    // Tapping anywhere on the row reports the flipped value. The Switch reports its own change
    // directly, and enabled turns both off.
    SettingsRow(
        title,
        modifier = modifier,
        value = description,
        enabled = enabled,
        onClick = { onCheckedChange(!checked) },
        icon = icon,
        trailing = { Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled) },
    )
}

@Composable
fun SettingsSelectRow(
    title: String,
    value: Int,
    options: List<Int>,
    label: (Int) -> String,
    onSelect: (Int) -> Unit,
    icon: (@Composable () -> Unit)? = null,
    description: String? = null,
) {
    // Local to this row and reset to false both on dismiss and on selection.
    var expanded by remember { mutableStateOf(false) }
    // The Box keeps the dropdown anchored to the row.
    Box {
        // The trailing text shows label(value) even when value is not among options.
        SettingsRow(
            title,
            value = description,
            onClick = { expanded = true },
            icon = icon,
            trailing = { Text(label(value)) },
        )
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // The menu closes before onSelect runs; an empty options list opens an empty menu.
            options.forEach { option ->
                androidx.compose.material3.DropdownMenuItem(
                    text = { Text(label(option)) },
                    onClick = {
                        expanded = false
                        onSelect(option)
                    },
                )
            }
        }
    }
}

@Composable
fun SettingsDivider() {
    // Inset 16 dp on both sides, matching the section header's padding.
    HorizontalDivider(Modifier.padding(horizontal = 16.dp))
}

/**
 * Defaults to enabled, a range of 0 to 1 and material3's default colours.
 */
@Composable
fun Slider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    colors: SliderColors = SliderDefaults.colors(),
) {
    androidx.compose.material3.Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        valueRange = valueRange,
        colors = colors,
    )
}

@JvmName("Tab_RFMEUTM")
@Composable
fun Tab(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    content: @Composable () -> Unit,
    selectedContentColor: Color,
) {
    // The unselected content colour stays at material3's default; only selectedContentColor is
    // set.
    androidx.compose.material3.Tab(
        selected = selected,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        selectedContentColor = selectedContentColor,
    ) {
        content()
    }
}

@JvmName("TopAppBar_iHT_50w")
@Composable
fun TopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier,
    navigationIcon: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit,
    height: Dp,
    colors: TopAppBarColors,
    scrollBehavior: TopAppBarScrollBehavior?,
) {
    // height becomes the bar's expandedHeight.
    androidx.compose.material3.TopAppBar(
        title = title,
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        expandedHeight = height,
        colors = colors,
        scrollBehavior = scrollBehavior,
    )
}

@Composable
fun CommonSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier,
    placeholder: String,
    contentPadding: PaddingValues,
) {
    // Padding comes before fillMaxWidth, so contentPadding sits outside the field and the field
    // fills the width that is left. The search icon has no content description, so accessibility
    // services skip it.
    TextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier.padding(contentPadding).fillMaxWidth(),
        placeholder = { Text(placeholder) },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        singleLine = true,
    )
}

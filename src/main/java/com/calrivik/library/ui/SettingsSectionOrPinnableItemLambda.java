/*
 * Makes one of two stored composable calls again, chosen by variant: 0 calls
 * IconsKt.SettingsSection with a title, modifier and content, and 1 calls LazyLayoutPinnableItem
 * with a key, item index, pinned list and content. Each constructor sets variant and fills the
 * shared Object fields with that variant's values. Invoke then casts those values back to the
 * types its branch needs. The two constructors also fill changed and index differently, so the
 * meaning of each field depends on variant.
 */
package com.calrivik.library.ui;

import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItemKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SettingsSectionOrPinnableItemLambda implements Function2 {
    /**
     * Holds a Modifier for variant 0 and the item key for variant 1.
     */
    public final Object modifierOrKey;
    /**
     * Holds a String title for variant 0 and a LazyLayoutPinnedItemList for variant 1; a wrong
     * type fails with ClassCastException in invoke.
     */
    public final Object titleOrPinnedList;
    public final ComposableLambdaImpl content;
    // For the pinnable item, changed holds the item index and index holds the changed flags
    public final int changed;
    /**
     * Set only by the constructors: 0 for the section and 1 for the pinnable item.
     */
    public final byte variant;
    public final int index;

    public SettingsSectionOrPinnableItemLambda(Modifier modifier, String title, ComposableLambdaImpl content, int changed, int defaults) {
        this.variant = 0;
        this.modifierOrKey = modifier;
        this.titleOrPinnedList = title;
        this.content = content;
        this.changed = changed;
        // For the section, index stores the defaults mask that invoke passes as SettingsSection's
        // last argument.
        this.index = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Unit unit = Unit.INSTANCE;
        int index = this.index;
        Object titleOrPinnedList = this.titleOrPinnedList;
        // Variant 0 selects the section and any other value falls through to the pinnable item.
        switch (this.variant) {
            case 0:
                final Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // The section's flags come from the captured changed value with bit 0 set; index
                // (the defaults) is passed unchanged.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                IconsKt.SettingsSection((String) titleOrPinnedList, (Modifier) this.modifierOrKey, (Function3) this.content, composer, updateChangedFlags, index);
                return unit;
            default:
                final Composer composer2 = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // Here index holds the flags. For example, an item built with index 4 and changed
                // 6 stores changed = 4 and index = 6, so the call receives item index 4 and
                // updateChangedFlags(7).
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(index | 1);
                Object key = this.modifierOrKey;
                LazyLayoutPinnableItemKt.LazyLayoutPinnableItem(key, this.changed, (LazyLayoutPinnedItemList) titleOrPinnedList, (Function2) this.content, composer2, updateChangedFlags2);
                return unit;
        }
    }

    /**
     * The arguments go into fields named for the other variant: index goes to changed and changed
     * goes to index, matching the swap that the existing comment on changed describes.
     */
    public SettingsSectionOrPinnableItemLambda(Object key, int index, LazyLayoutPinnedItemList pinnedItemList, ComposableLambdaImpl content, int changed) {
        this.variant = 1;
        this.modifierOrKey = key;
        this.changed = index;
        this.titleOrPinnedList = pinnedItemList;
        this.content = content;
        this.index = changed;
    }
}

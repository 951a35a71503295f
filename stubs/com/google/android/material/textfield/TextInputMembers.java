// Stand-in access to TextInputLayout's collapsingTextHelper.setExpansionFraction, which ui.sheet's UpdateListener uses:
// Material is served, but keeps that field package-private, so this bridge sits in its package.
package com.google.android.material.textfield;

public final class TextInputMembers {
    public static void setExpansionFraction(TextInputLayout layout, float fraction) {
        layout.collapsingTextHelper.setExpansionFraction(fraction);
    }
}

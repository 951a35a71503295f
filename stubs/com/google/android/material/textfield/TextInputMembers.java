// Stand-in for the shrunk short member name L0.k(float) of Material's TextInputLayout (its package-private collapsingTextHelper.setExpansionFraction). Material is served; these members are package-private there, so this bridge sits in its package.
package com.google.android.material.textfield;

public final class TextInputMembers {
    public static void setExpansionFraction(TextInputLayout layout, float fraction) {
        layout.collapsingTextHelper.setExpansionFraction(fraction);
    }
}

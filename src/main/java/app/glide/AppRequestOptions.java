package app.glide;

import k2.o_2;

import w2.e_2;

/**
 * The overrides narrow each return to AppRequestOptions, so chained option calls keep this
 * subclass type.
 */
public final class AppRequestOptions extends e_2 {
    @Override
    public final AppRequestOptions a(w2.a_2 other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public final w2.a_2 b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public final w2.a_2 c_3() {
        return (AppRequestOptions) super.c_3();
    }

    @Override
    public final Object clone() {
        // Goes through c_3, the same call that c_3() itself makes.
        return (AppRequestOptions) super.c_3();
    }

    @Override
    public final w2.a_2 d(Class cls) {
        return (AppRequestOptions) super.d(cls);
    }

    @Override
    public final w2.a_2 e(o_2 option) {
        return (AppRequestOptions) super.e(option);
    }

    @Override
    public final w2.a_2 h() {
        // Sets the flag on this instance and returns it, without delegating to the parent.
        M = true;
        return this;
    }

    @Override
    public final w2.a_2 i(int i, int i2) {
        return (AppRequestOptions) super.i(i, i2);
    }

    @Override
    public final w2.a_2 j() {
        return (AppRequestOptions) super.j();
    }

    @Override
    public final w2.a_2 l(z2.b_2 option) {
        return (AppRequestOptions) super.l(option);
    }

    @Override
    public final w2.a_2 m() {
        return (AppRequestOptions) super.m();
    }

    @Override
    public final w2.a_2 p() {
        return (AppRequestOptions) super.p();
    }
}

/*
 * Specialises the generic a_2 base to the decode.b_2 decoder type; g builds that decoder from a
 * loader and an option. The static u, v and w create instances by wrapping, respectively, a
 * Context and path, a bare path, or a Context and resource id in loaders a_2, c_2 and e_2.
 */
package com.github.penfeizhou.animation.apng;

import android.content.Context;

/**
 * APNG动画绘制类
 */
public class b_2 extends com.github.penfeizhou.animation.a_2<com.github.penfeizhou.animation.apng.decode.b_2> {

    public b_2(com.github.penfeizhou.animation.loader.d_2 loader) {
        super(loader);
    }

    /**
     * Takes a decoder built elsewhere instead of a loader.
     */
    public b_2(com.github.penfeizhou.animation.apng.decode.b_2 decoder) {
        super(decoder);
    }

    @Override
    protected com.github.penfeizhou.animation.apng.decode.b_2 g(com.github.penfeizhou.animation.loader.d_2 loader,
            com.github.penfeizhou.animation.decode.b_2.j_2 option) {
        return new com.github.penfeizhou.animation.apng.decode.b_2(loader, option);
    }

    public static b_2 u(Context context, String path) {
        return new b_2(new com.github.penfeizhou.animation.loader.a_2(context, path));
    }

    public static b_2 v(String path) {
        return new b_2(new com.github.penfeizhou.animation.loader.c_2(path));
    }

    public static b_2 w(Context context, int res) {
        return new b_2(new com.github.penfeizhou.animation.loader.e_2(context, res));
    }
}

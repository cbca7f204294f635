package com.talletor;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads "arrays of typed arrays": an array resource found by name whose items are references to
 * other arrays (e.g. {@code <array name="LeftSlider"><item>@array/LeftSlider_overview</item>}).
 * Each referenced array comes back as one TypedArray, in resource order.
 */
public class ResourceHelper {

    /**
     * Returns the typed arrays referenced by the array named {@code name}; an empty list when no
     * such array exists. Callers read the returned TypedArrays and may leave them to the GC.
     */
    public static List<TypedArray> getMultiTypedArray(Context context, String name) {
        List<TypedArray> result = new ArrayList<>();
        Resources resources = context.getResources();
        int outerId = resources.getIdentifier(name, "array", context.getPackageName());
        if (outerId == 0) {
            outerId = resources.getIdentifier(name, "array", R.class.getPackage().getName());
        }
        if (outerId == 0) {
            return result;
        }
        TypedArray outer = resources.obtainTypedArray(outerId);
        try {
            for (int i = 0; i < outer.length(); i++) {
                int innerId = outer.getResourceId(i, 0);
                if (innerId != 0) {
                    result.add(resources.obtainTypedArray(innerId));
                }
            }
        } finally {
            outer.recycle();
        }
        return result;
    }
}

// Stand-in for Mob tools' ResHelper (not served): looks up a drawable resource id by name.
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {
    public static int getBitmapRes(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}

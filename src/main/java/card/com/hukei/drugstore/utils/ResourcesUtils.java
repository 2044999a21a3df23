/*
 * Resolves a mipmap by name at run time with getIdentifier in the app's own package.
 */
package card.com.hukei.drugstore.utils;

import android.content.Context;

/**
 * 资源工具
 */
public class ResourcesUtils {

    /**
     * 按名称取 mipmap 资源ID，没有时为 0
     */
    public static int getMipMapId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}

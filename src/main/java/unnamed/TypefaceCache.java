/*
 * Caches typefaces loaded from assets in a static table keyed by path, holding its lock so that
 * each path is loaded once and then reused. A failed load returns null and stores nothing, so the
 * next call for that path tries again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class TypefaceCache
{

    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface getTypeface(Context context, String path)
    {
        synchronized (cache)
        {
            if(!cache.containsKey(path))
            {
                try
                {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
                    cache.put(path, typeface);
                }
                catch(Exception exception)
                {
                    return null;
                }
            }
            return cache.get(path);
        }
    }
}

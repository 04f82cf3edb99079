package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Handles caching {@link Typeface}'s.
 */
public final class TypefaceLoader {

  private static final Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();

  // load a typeface from assets once and reuse it; null if it cannot be loaded
  public static Typeface loadTypeface(Context ctx, String set) {
    Typeface typeface;
    // Creation runs under the map's lock, so each asset is created only once across threads. A
    // failed load is not cached, so the next call tries again.
    synchronized (typefaces) {
      if (!typefaces.containsKey(set)) {
        try {
          typeface = Typeface.createFromAsset(ctx.getAssets(), set);
        } catch (Exception e) {
          return null;
        }
        typefaces.put(set, typeface);
      }
      typeface = typefaces.get(set);
    }
    return typeface;
  }

}

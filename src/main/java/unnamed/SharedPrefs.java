/*
 * Wraps one named SharedPreferences file with typed getters and setters, plus Gson-based storage
 * of objects as JSON strings. Each setter opens its own editor for a single key and uses apply, so
 * the value is visible at once and reaches disk in the background. clear instead uses commit and
 * writes synchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonNull;

import java.lang.reflect.Type;

// **************************************************************
// Object for application preferences
// **************************************************************
public final class SharedPrefs {
  private SharedPreferences prefs;

  /**
   * Only the first name is used; with no name, the "appsettings" file is opened in private mode.
   */
  public SharedPrefs(Context ctx, String... name) {
    if (name.length > 0) {
      this.prefs = ctx.getSharedPreferences(name[0],Context.MODE_PRIVATE);
    } else {
      this.prefs = ctx.getSharedPreferences("appsettings",Context.MODE_PRIVATE);
    }
  }

  public final void putString(String id, String value) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putString(id,value);
    editor.apply();
  }

  public final void putLong(String id, long value) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putLong(id,value);
    editor.apply();
  }

  public final void putInt(String id, int value) {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putInt(id,value);
    editor.apply();
  }


  public final String getString(String id) {
      // A missing key reads as an empty string.
      String ret = "";
      ret = this.prefs.getString(id,ret);
      return ret;
  }

  public final long getLong(String id) {
       // A missing key reads as 0.
       long ret = 0;
       ret = this.prefs.getLong(id,ret);
       return ret;
  }

  public final int getInt(String id) {
       // A missing key reads as -1, so callers cannot tell a stored -1 from an absent key.
       int ret = -1;
       ret = this.prefs.getInt(id,ret);
       return ret;
  }

  public final void clear() {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.clear();
    editor.commit();
  }

  // save object as json
  public final void putObject(String id, Object object) {
    SharedPreferences.Editor editor = this.prefs.edit();
    Gson json = new Gson();
    String js;
    if (object == null) {
      // write a JSON null with the helper's writer settings
      JsonNull jsonNull = JsonNull.INSTANCE;
      js = json.toJson(jsonNull);
    } else {
      // Serialised with the object's runtime class; for generic types putTypedObject takes an
      // explicit Type instead.
      js = json.toJson(object, object.getClass());
    }
    editor.putString(id,js);
    editor.apply();
  }

  // load object from json
  public final Object getObject(String id, Class<?> clazz) {
    Gson json = new Gson();
    String js = "";
    Object object = null;
    // An absent key yields the empty default, which is then handed to Gson like any stored text.
    js = this.prefs.getString(id,js);
    if (js != null) {
      Object ret = json.fromJson(js, (Type)clazz);
      object = ret;
    }
    return object;
  }

  public final void putTypedObject(String id,Object o,Type type) {
    SharedPreferences.Editor editor = this.prefs.edit();
    Gson json = new Gson();
    String js = json.toJson(o,type);
    editor.putString(id,js);
    editor.apply();
  }
}

/*
 * Keeps a list of widget records in the "widgetconfig" preferences under WGID, as one string of
 * entries. Each entry ends in "&" and separates its fields with "#". Registering appends an entry;
 * unregistering rebuilds the string without the entries whose second field equals the given id.
 */
package unnamed;

import android.content.Context;

import com.elreNia.base.WidgetUnit;

// **************************************************************
//    Widget registry
// **************************************************************
public final class WidgetRegistry {

  // **************************************************************
  // register widget from message
  // **************************************************************
  public static void registerWidget(WidgetUnit widget, Context ctx) {
     String msg = widget.toString();
     String fields[] = msg.split("#");
     if (fields == null) return;
     // Only an eight-field record is stored; anything else is ignored. There is no duplicate
     // check, so registering the same widget twice stores two entries.
     if (fields.length != 8) return;

     SharedPrefs shared = new SharedPrefs(ctx,"widgetconfig");
     String str = shared.getString("WGID");
     // A missing WGID reads as "", so the first entry becomes the whole list.
     str = str + widget.toString() + "&";
     shared.putString("WGID",str);
  }

  // **************************************************************
  // remove widget from registry
  // **************************************************************
  public static void unregisterWidget(int widgetId, Context ctx) {
     SharedPrefs shared = new SharedPrefs(ctx,"widgetconfig");
     String list = shared.getString("WGID");
     Boolean exists = false;

     StringBuffer buf = new StringBuffer("");

     String entries[] = list.split("&");
     for (int i=0; i<entries.length; i++) {
       String msg = entries[i];
       String fields[] = null;
       if (msg != null && msg.length() > 0) fields = msg.split("#");
       // fields[1] holds the id, and a non-numeric value there throws NumberFormatException.
       // Entries without eight fields are left out of the rebuilt list. For example, unregistering
       // 5 from "x#5#…&y#7#…&" leaves "y#7#…&".
       if (fields != null && fields.length==8 && Integer.valueOf(fields[1]) != widgetId) {
         buf.append(msg);
         buf.append("&");
       } else if (fields != null && fields.length==8 && Integer.valueOf(fields[1]) == widgetId) {
         exists = true;
       }
     }

     // The list is rewritten only when a match was found, so an unknown id leaves the stored
     // string untouched, malformed entries included.
     if (exists) shared.putString("WGID",buf.toString());
  }

}

/*
 * Decides when to ask the user to rate the app and builds the popups that ask. maybePrompt reads
 * launch counts and dates from a per-package preference file, then shows either the question popup
 * or the rate popup. Each popup is a focusable PopupWindow inflated from a layout, and its buttons
 * are wired to listener classes that write flags through one shared editor and may open a further
 * popup. The dontshow and rateclicked flags make maybePrompt return early outside test mode, while
 * date_reminder_pressed delays the next prompt. Typefaces are cached in a static table, and
 * runAction sends a numeric response over HTTP.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

/**
 * Every member is static; the only shared state is the typeface cache.
 */
public final class RatePrompt {
  /** Cache of loaded typefaces */
  private static final Hashtable<String, Typeface> typefaceCache =
      new Hashtable<String, Typeface>();

  /**
   * Determines whether the user should be prompted to rate this application and shows the
   * prompt if so.
   *
   * @return true if a popup was shown
   */
  public static boolean maybePrompt(Context context, View anchor) {
    boolean showPopup = false;
    // Test mode comes from a boolean resource. When it is set, stored flags and counters are
    // ignored and the question popup shows on every call.
    boolean testMode = context.getResources().getBoolean(AppiratorIntegers.appirator_test_mode);
    // The preferences file is named after the package with ".appirater" appended and is opened in
    // mode 0, private to the app.
    SharedPreferences prefs = context
        .getSharedPreferences(context.getPackageName() + ".appirater", 0);

    // Outside test mode either flag ends the check before anything is written, so launches stop
    // being counted once the user has rated or declined.
    if (!testMode && (prefs.getBoolean("dontshow", false) || prefs
        .getBoolean("rateclicked", false))) {
      return showPopup;
    }

    // One editor serves this call and every listener of the popups it opens. Pending writes made
    // here are saved by the commit below, or by a later commit from any popup button through the
    // same editor.
    SharedPreferences.Editor editor = prefs.edit();

    if (testMode) {
      // In test mode nothing is counted or committed by this method.
      showQuestionPopup(context, editor, anchor);
      showPopup = true;
    } else {
      // Read the stored counters
      long launchCount = prefs.getLong("launch_count", 0);
      long eventCount = prefs.getLong("event_count", 0);
      long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
      long dateReminderPressed = prefs.getLong("date_reminder_pressed", 0);

      // If the package lookup throws, the version check is skipped and counting goes on from the
      // stored values.
      try {
        PackageInfo info = context.getPackageManager()
            .getPackageInfo(context.getPackageName(), 0);
        // A version change restarts counting. For example, with 7 stored and 8 installed,
        // launchCount becomes 0 here and then 1 below, so the launch threshold starts over.
        // eventCount is reset and stored but takes no part in the decision below.
        int versionCode = prefs.getInt("versioncode", 0);
        if (versionCode != info.versionCode) {
          launchCount = 0;
          eventCount = 0;
          editor.putLong("event_count", eventCount);
        }
        // The installed version is stored on each counted launch, whether or not it changed.
        editor.putInt("versioncode", info.versionCode);
      } catch (Exception ignored) {
      }

      // Counts this call as one launch.
      launchCount++;
      editor.putLong("launch_count", launchCount);

      // The first-launch time is set only once, on the first counted call, and the day delay below
      // is measured from it.
      if (dateFirstLaunch == 0) {
        dateFirstLaunch = System.currentTimeMillis();
        editor.putLong("date_firstlaunch", dateFirstLaunch);
      }

      // Wait at least n days before opening
      if (launchCount >= context.getResources().getInteger(AppiratorPromptIntegers
          .appirator_launches_until_prompt)) {
        // The day count is multiplied by 86400 in int arithmetic before widening to long with
        // 1000L. For example, 3 days gives 259200 and then 259,200,000 ms.
        long millisecondsUntilPrompt =
            context.getResources().getInteger(AppiratorPromptIntegers.appirator_days_until_prompt)
                * 24 * 60 * 60 * 1000L;
        // Example: with a first launch at time T and 3 days configured, the prompt becomes due
        // from T + 259,200,000 ms onward.
        if (System.currentTimeMillis() >= dateFirstLaunch + millisecondsUntilPrompt) {
          // Zero means rate later was never pressed, so the question popup comes first. After a
          // reminder, the rate popup is shown directly instead.
          if (dateReminderPressed == 0) {
            showQuestionPopup(context, editor, anchor);
            // Returns before the commit below, so the incremented count and dates stay pending in
            // the editor until a popup button commits.
            return true;
          } else {
            // The reminder was pressed; wait before reminding again
            long millisecondsUntilReminding =
                context.getResources().getInteger(
                    AppiratorPromptIntegers.appirator_days_before_reminding)
                    * 24 * 60 * 60 * 1000L;
            // Example: with rate later pressed at time R and a 1 day delay, the rate popup returns
            // from R + 86,400,000 ms onward.
            if (System.currentTimeMillis() >= dateReminderPressed +
                                              millisecondsUntilReminding) {
              showRatePopup(context, editor, anchor);
              return true;
            }
          }
        }
      }

      // Reached only when no popup was shown; it saves the launch count, version code and
      // first-launch time.
      editor.commit();
    }
    // This is false on the counting path and true in test mode.
    return showPopup;
  }

  /**
   * Builds the first-stage question popup. Like leads to the rate popup, while average and
   * not-like set dontshow and lead to the negative popup.
   */
  private static void showQuestionPopup(
      Context context, final SharedPreferences.Editor editor, View anchor) {
    // The layout is inflated through the application context with a null root, so the
    // PopupWindow's WRAP_CONTENT sizes govern the result.
    LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final View popupView =
        layoutInflater.inflate(AppiratorLayouts.question, null);
    final PopupWindow popupWindow =
        new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Making the window focusable lets it take input focus, and update applies that change to the
    // window.
    popupWindow.setFocusable(true);
    popupWindow.update();

    // Get the fonts for the Buttons
    Typeface typeFace = loadTypeface(context, "Sansation-Light.ttf");
    ((TextView) popupView.findViewById(RatePromptIds.message_question))
        .setTypeface(typeFace);
    Button like = (Button) popupView.findViewById(RatePromptIds.like);
    like.setTypeface(typeFace);
    like.setOnClickListener(new LikeButtonListener(context, editor, anchor, popupWindow));

    Button avg = (Button) popupView.findViewById(RatePromptIds.avg);
    avg.setTypeface(typeFace);
    avg.setOnClickListener(new AvgDialogListener(editor, popupWindow, context, anchor));

    Button nlike = (Button) popupView.findViewById(RatePromptIds.nlike);
    nlike.setTypeface(typeFace);
    nlike.setOnClickListener(new NotLikeDialogListener(editor, popupWindow, context, anchor));

    // The anchor supplies the window in which the popup is centred, so it must not be null here,
    // unlike in showRatePopup.
    popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
  }

  /**
   * Builds the popup with six response buttons. Each button gets its own listener, which receives
   * the shared editor, this popup and the context.
   */
  public static void showNegativePopup(
      Context context, final SharedPreferences.Editor editor, View anchor) {
    final String appTitle = context.getString(RatePromptStrings.appirator_app_title);
    LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final View popupView =
        layoutInflater.inflate(AppiratorLayouts.appirater_negative, null);
    final PopupWindow popupWindow =
        new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    popupWindow.setFocusable(true);
    popupWindow.update();

    // Get the fonts for the Buttons
    Typeface typeFace = loadTypeface(context, "Sansation-Light.ttf");

    Button res1 = (Button) popupView.findViewById(RatePromptIds.res1);
    res1.setTypeface(typeFace);
    res1.setOnClickListener(new RatingOneListener(editor, popupWindow, context));

    Button res2 = (Button) popupView.findViewById(RatePromptIds.res2);
    res2.setTypeface(typeFace);
    res2.setOnClickListener(new RatingTwoListener(editor, popupWindow, context));

    Button res3 = (Button) popupView.findViewById(RatePromptIds.res3);
    res3.setTypeface(typeFace);
    res3.setOnClickListener(new RatingThreeListener(editor, popupWindow, context));

    Button res4 = (Button) popupView.findViewById(RatePromptIds.res4);
    res4.setTypeface(typeFace);
    res4.setOnClickListener(new RatingFourListener(editor, popupWindow, context));

    Button res5 = (Button) popupView.findViewById(RatePromptIds.res5);
    res5.setTypeface(typeFace);
    res5.setOnClickListener(new RatingFiveListener(editor, popupWindow, context));

    Button res6 = (Button) popupView.findViewById(RatePromptIds.res6);
    res6.setTypeface(typeFace);
    res6.setOnClickListener(new RatingSixListener(editor, popupWindow, context));

    // The popup is centred in the anchor's window with no offset.
    popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
  }

  /**
   * Builds the rate popup. Its message and rate label are format strings filled with the app
   * title, and its three buttons choose between rating, a later reminder and never asking again.
   */
  public static void showRatePopup(
      Context context, final SharedPreferences.Editor editor, View anchor) {
    final String appTitle = context.getString(RatePromptStrings.appirator_app_title);
    LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final View popupView = layoutInflater.inflate(AppiratorLayouts.appirater, null);
    final PopupWindow popupWindow =
        new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    popupWindow.setFocusable(true);
    popupWindow.update();

    // Get the fonts for the Buttons
    Typeface typeFace = loadTypeface(context, "Sansation-Light.ttf");

    TextView message = (TextView) popupView.findViewById(RatePromptIds.message);
    message.setTypeface(typeFace);
    // The string resource is a pattern whose placeholder receives the app title.
    message.setText(String.format(context.getString(RatePromptStrings.rate_message), appTitle));

    Button rate = (Button) popupView.findViewById(RatePromptIds.rate);
    rate.setTypeface(typeFace);
    rate.setText(String.format(context.getString(RatePromptStrings.rate), appTitle));
    // The rate button stores rateclicked, rate later stores the reminder time, and cancel stores
    // dontshow.
    rate.setOnClickListener(new RateButtonListener(context, editor, popupWindow));

    Button rateLater = (Button) popupView.findViewById(RatePromptIds.rateLater);
    rateLater.setTypeface(typeFace);
    rateLater.setText(context.getString(RatePromptStrings.rate_later));
    rateLater.setOnClickListener(new RateLaterListener(editor, popupWindow));

    Button rateCancel = (Button) popupView.findViewById(RatePromptIds.cancel);
    rateCancel.setTypeface(typeFace);
    rateCancel.setText(context.getString(RatePromptStrings.rate_cancel));
    rateCancel.setOnClickListener(new NoShowListener(editor, popupWindow));

    // With a null anchor the popup is built and wired but never shown.
    if (anchor != null) {
      popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
  }

  /**
   * Builds a variant of the question popup that adds a rate-later button. Here like opens the
   * store listing directly instead of the rate popup.
   */
  public static void showFeedbackPopup(
      Context context, final SharedPreferences.Editor editor, View anchor) {
    LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final View popupView =
        layoutInflater.inflate(AppiratorLayouts.question_popup, null);
    final PopupWindow popupWindow =
        new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    popupWindow.setFocusable(true);
    popupWindow.update();

    // Get the fonts for the Buttons
    Typeface typeFace = loadTypeface(context, "Sansation-Light.ttf");
    ((TextView) popupView.findViewById(RatePromptIds.message_question))
        .setTypeface(typeFace);

    Button rateLater = (Button) popupView.findViewById(RatePromptIds.rateLater);
    rateLater.setTypeface(typeFace);
    rateLater.setText(context.getString(RatePromptStrings.rate_later));
    rateLater.setOnClickListener(new RateLaterPopupListener(editor, popupWindow));

    Button like = (Button) popupView.findViewById(RatePromptIds.like);
    like.setTypeface(typeFace);
    like.setOnClickListener(new LikeMarketListener(editor, context, popupWindow));

    Button avg = (Button) popupView.findViewById(RatePromptIds.avg);
    avg.setTypeface(typeFace);
    avg.setOnClickListener(new AvgPopupListener(editor, popupWindow, context, anchor));

    Button nlike = (Button) popupView.findViewById(RatePromptIds.nlike);
    nlike.setTypeface(typeFace);
    nlike.setOnClickListener(new NotLikePopupListener(editor, popupWindow, context, anchor));

    // The anchor must be non-null because it supplies the window in which the popup is centred.
    popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
  }

  /**
   * Sends response value n (4 to 6 from the negative popup) as a query parameter, the same request
   * that SendRatingTask1 sends for value 1. Runs on the caller's thread; failures are swallowed.
   */
  public static void runAction(int value) {
    HttpURLConnection connection = null;
    OutputStreamWriter wr = null;
    try {
      URL url = new URL("http://feedback.example/rateapp.php?value=" + String.valueOf(value));
      connection = (HttpURLConnection) url.openConnection();
      connection.setRequestMethod("GET");
      // The output stream is opened and flushed with nothing written. getResponseCode then waits
      // for the server's reply, and the returned code is discarded.
      connection.setDoOutput(true);
      wr = new OutputStreamWriter(connection.getOutputStream());
      wr.flush();
      connection.getResponseCode();
    } catch (IOException ignored) {
    } finally {
      // The writer is closed before disconnecting, and close errors are ignored so disconnect
      // still runs.
      if (wr != null) {
        try {
          wr.close();
        } catch (IOException ignored) {
        }
      }
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  /** Caching for fonts */
  private static Typeface loadTypeface(Context context, String fileName) {
    // Locking the table makes the check and the insert atomic, so concurrent callers never both
    // create the same font. A failed load returns null and is not cached, so the next call tries
    // again.
    synchronized (typefaceCache) {
      if (!typefaceCache.containsKey(fileName)) {
        try {
          Typeface t = Typeface.createFromAsset(context.getAssets(), fileName);
          typefaceCache.put(fileName, t);
        } catch (Exception e) {
          return null;
        }
      }
      return typefaceCache.get(fileName);
    }
  }

}

/*
 * Sends response value 2 as a query parameter on the thread RatingTwoListener starts. An empty
 * output stream is opened and flushed, then getResponseCode blocks until the server answers. All
 * failures, including unexpected runtime exceptions, are caught and ignored, so nothing is
 * reported back.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

final class SendRatingTask2 implements Runnable {
  final RatingTwoListener lis;

  SendRatingTask2(RatingTwoListener l) {
    this.lis = l;
  }

  public final void run() {
    try {
      HttpURLConnection connection = null;
      OutputStreamWriter wr = null;
      try {
        URL url = new URL("http://feedback.example/rateapp.php?value=" + String.valueOf(2));
        connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.setDoOutput(true);
        wr = new OutputStreamWriter(connection.getOutputStream());
        wr.flush();
        connection.getResponseCode();
      } catch (MalformedURLException ignored) {
      } catch (ProtocolException ignored) {
      } catch (IOException ignored) {
      } finally {
        // Cleanup runs on success and failure alike: the writer is closed first, ignoring its
        // errors, and then the connection is disconnected.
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
    } catch (Exception ignored) {
    }
  }
}

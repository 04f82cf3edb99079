/*
 * Records problems in two ways: through a LogsDao created once per process, and as plain-text
 * entries in an "error" file in a mobileCounter folder on external storage. getInstance must run
 * before log, because log uses the static logger that only the private constructor sets. Both file
 * writers follow the same steps. They make the folder, check that the storage root is writable,
 * optionally read the old text, add a timestamped entry, and rewrite the whole file through a
 * fresh writer.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

// **************************************************************
//
//     Logger class
//
// **************************************************************
public final class CounterLogger {

   /**
    * Static so the static log method can reach it; null until the first getInstance call.
    */
   private static LogsDao logger = null;
   private static CounterLogger instance = null;

   private CounterLogger(Context ctx) {
     logger = new LogsDaoImpl(ctx);
   }

   /**
    * Builds the instance on the first call only; later calls return it and ignore their Context.
    */
   public static CounterLogger getInstance(Context ctx) {
     if(instance == null) {
       instance = new CounterLogger(ctx);
     }
     return instance;
   }


   public static void log(String area, String tag, String message) {
     logger.insertLog(area, tag, message);
   }

   // **************************************************************
   // log exception to file
   // **************************************************************
   public static void logException(Exception e) {

      // Reads the whole error file, keeps each line newline-terminated, then appends a
      // minute-stamped trace and rewrites the file. Each call costs more as the file grows.
      String stack = null;

      BufferedReader br = null;
      BufferedWriter output = null;
      StringWriter sw = new StringWriter();
      // Turns the full stack trace, cause chain included, into text before any file work starts.
      e.printStackTrace(new PrintWriter(sw));
      stack = sw.toString();

      String path = Environment.getExternalStorageDirectory().toString() + "/mobileCounter/";
      File file = new File(path);
      if (!file.exists()) {
        // The mkdirs result is not checked. If the folder still does not exist, opening the writer
        // throws an IOException, which is dropped below.
        file.mkdirs();
      }

      try {
        if (Environment.getExternalStorageDirectory().canWrite()) {
          String str = "";
          file = new File(path, "error");

          if (file.exists()) {
            br = new BufferedReader(new FileReader(file));
            String line = "";
            while (line != null) {
              line = br.readLine();
              if (line != null) str += line + "\n";
            }
          }

          Date today = new Date();
          SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm");
          String timestamp = sdf.format(today);
          // No separator is added, so the trace text starts directly after the stamp on the same
          // line.
          str += timestamp + stack;

          // A FileWriter opened without append truncates the file, which is why the old text was
          // read into str first.
          output = new BufferedWriter(new FileWriter(file));
          output.write(str);
        }
      } catch (IOException ioe) {
         // the write is dropped; streams are closed below
      } finally {
         try {
           if (br != null) {br.close();br=null;}
         } catch (IOException ex) {
           ex.printStackTrace();
         }
         try {
           // Closing the buffered writer is what flushes str to disk. It is closed in its own try,
           // so a failure closing the reader does not stop it.
           if (output != null) {output.close();output = null;}
         } catch (IOException ex) {
           ex.printStackTrace();
         }
      }
   }

   // **************************************************************
   // write message to the error file, keeping its old content if requested
   // **************************************************************
   public static void writeLog(String stack, boolean... log) {

      BufferedReader br = null;
      BufferedWriter output = null;

      String path = Environment.getExternalStorageDirectory().toString() + "/mobileCounter/";
      File file = new File(path);
      if (!file.exists()) {
        file.mkdirs();
      }

      try {
        if (Environment.getExternalStorageDirectory().canWrite()) {
          String str = "";
          file = new File(path, "error");

          // Old content is kept only when the first flag is true and the file exists.
          // writeLog(msg) or writeLog(msg, false) leaves the file holding just the new entry. Kept
          // lines are rejoined with "\r" rather than a newline.
          if (log.length > 0 && log[0] && file.exists()) {
            br = new BufferedReader(new FileReader(file));
            String line = "";
            while (line != null) {
              line = br.readLine();
              if (line != null) str += line + "\r";
            }
          }

          Date today = new Date();
          SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
          String timestamp = sdf.format(today);
          // Each entry is framed by CRLF pairs and holds a seconds-precision stamp, a space and
          // then the message.
          str += "\r\n"+ timestamp + " " + stack + "\r\n";

          output = new BufferedWriter(new FileWriter(file));
          output.write(str);
        }
      } catch (IOException ioe) {
         // the write is dropped; streams are closed below
      } finally {
         try {
           if (br != null) {br.close();br = null;}
         } catch (IOException ex) {
           ex.printStackTrace();
         }
         try {
           if (output != null) {output.close();output=null;}
         } catch (IOException ex) {
           ex.printStackTrace();
         }
      }
   }
}

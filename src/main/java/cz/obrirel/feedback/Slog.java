/*
 * Each level method writes to logcat when the debug flag is set and always appends "tag:text" to
 * the private file "log" through internalLog. The debug flag and the application context are
 * shared static state: init sets both, otherwise the first log call resolves them lazily in
 * internalInit via reflection on ActivityThread. internalLog keeps a cached line count, loaded
 * once from the file by getLinesCount, and trims the oldest lines with removeFirstLine before each
 * append.
 */
package cz.obrirel.feedback;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

/**
 * A wrapper for {@link Log} which logs to the console only in debug builds and also
 * appends every logged line to a file holding at most 1000 lines, dropping the oldest.
 * The debug state is read from the application's BuildConfig unless
 * {@link #init(Context, boolean)} is called.
 */
public class Slog {

    private static final int MAX_LINES = 1000;

    /**
     * A boxed Boolean so that null means not yet resolved; it stays null until init or the first
     * log call.
     */
    private static Boolean sDebug;
    private static Context sAppContext;
    /**
     * Integer.MIN_VALUE means not yet counted; the file is counted on the first write, and the
     * count is retried on a later write if reading failed with an IOException.
     */
    private static int lines = Integer.MIN_VALUE;

    /**
     * Init logging.
     */
    public static void init(Context appContext, boolean isDebug) {
        sDebug = isDebug;
        // Keeps the application context rather than the passed one, so the static field does not
        // hold on to an activity. Calling init after earlier logging replaces lazily resolved
        // values.
        sAppContext = appContext.getApplicationContext();
        internalLog("Slog", "@externalInit");
    }

    public static void v(String tag, String text) {
        if (isDebugBuild())
            Log.v(tag, text);
        internalLog(tag, text);
    }

    public static void d(String tag, String text) {
        if (isDebugBuild())
            Log.d(tag, text);
        internalLog(tag, text);
    }

    public static void i(String tag, String text) {
        if (isDebugBuild())
            Log.i(tag, text);
        internalLog(tag, text);
    }

    public static void w(String tag, String text) {
        if (isDebugBuild())
            Log.w(tag, text);
        internalLog(tag, text);
    }

    public static void e(String tag, String text) {
        if (isDebugBuild())
            Log.e(tag, text);

        internalLog(tag, text);
    }

    /**
     * Returns the whole file with every line ended by "\n", or an empty string when the file is
     * missing, unreadable or no context has been resolved yet.
     */
    public static String readLogFile() {
        String ret = "";

        try {
            InputStream inputStream = sAppContext.openFileInput("log");

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString).append("\n");
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("Exception", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("Exception", "Can not read file: " + e.toString());
        } catch (NullPointerException e) {
            Log.e("Exception", "Probably no context : " + e.toString());
        }

        return ret;
    }

    /**
     * Requires the context to be set, either by init or by an earlier log call.
     */
    static String getSlogFilePath() {
        String filesDir = sAppContext.getFilesDir().getAbsolutePath();
        return new File(filesDir, "log").getAbsolutePath();
    }

    @SuppressWarnings({"ConstantConditions", "deprecation"})
    private static void internalInit() {
        try {
            // ActivityThread methods are static, hence invoked with a null receiver; BuildConfig
            // is looked up in the package named by the running package name.
            java.lang.reflect.Method method_currentPackageName = Class.forName("android.app.ActivityThread").getMethod("currentPackageName");
            String packageName = (String) method_currentPackageName.invoke(null, (Object[])null);
            Class<?> clazz = Class.forName(packageName + ".BuildConfig");
            Field field = clazz.getField("DEBUG");
            field.setAccessible(true);
            sDebug = field.getBoolean(null);
        } catch (Throwable throwable) {
            String message = throwable.getMessage();
            if (message != null && message.contains("BuildConfig")) {
                sDebug = false;
            } else {
                sDebug = false;
            }
        }
        try {
            java.lang.reflect.Method method_currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            Application currentApplication = (Application) method_currentApplication.invoke(null, (Object[])null);
            sAppContext = currentApplication.getApplicationContext();
        } catch (Throwable throwable) {
            // context stays unset, file logging then fails quietly
        }
        internalLog("Slog", "@internalInit");
    }

    private static boolean isDebugBuild() {
        if (sDebug == null)
            internalInit();

        // After internalInit sDebug is always assigned, so the unboxing here has a value.
        return sDebug;
    }

    private static void internalLog (final String tag, final String text) {
        // run() executes the write on the calling thread
        (new Thread(new Runnable() {
            public void run() {
                try {

                    if (lines==Integer.MIN_VALUE)
                        getLinesCount();

                    // Trims the oldest lines until there is room, then counts the lines about to be
                    // written. For example, at 1000 lines one is removed and the count returns to
                    // 1000 after a one-line append. Each removal rewrites the whole file.
                    int added = (tag + ":" + text).split("\r\n|\r|\n", -1).length;
                    // The lines > 0 guard stops trimming once the file is empty, so an oversized
                    // entry is still written whole; for example, a 1200-line entry into an empty
                    // file leaves 1200 lines.
                    while (lines > 0 && lines + added > MAX_LINES){
                        removeFirstLine();
                        lines--;
                    }
                    // The count grows by the number of file lines the entry occupies.
                    lines += added;

                    // MODE_APPEND creates the file when it does not exist yet.
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(sAppContext.openFileOutput("log", Context.MODE_APPEND));
                    outputStreamWriter.append(tag).append(":").append(text).append("\n");
                    outputStreamWriter.close();
                }
                catch (NullPointerException | IOException e) {
                    Log.e("Exception", "File write failed: " + e.toString());
                }
            }
        })).run();
    }

    /**
     * Counts lines with readLine; a missing file sets the count to 0, while other read errors
     * leave it unchanged.
     */
    private static void getLinesCount() {
        try {
            InputStream inputStream = sAppContext.openFileInput("log");
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                lines = 0;
                while (bufferedReader.readLine() != null) {
                    lines++;
                }
                inputStream.close();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("Exception", "File not found: " + e.toString());
            lines = 0;
        } catch (IOException e) {
            Log.e("Exception", "Can not read file: " + e.toString());
        }

    }

    /**
     * Removes first line of existing slog file.
     * @throws IOException if RandomAccessFile operation fails.
     */
    private static void removeFirstLine() throws IOException {
        String filesDir = sAppContext.getFilesDir().getAbsolutePath();

        File sLogFile = new File(filesDir, "log");
        RandomAccessFile raf = new RandomAccessFile(sLogFile.getAbsolutePath(), "rw");

        // Initial write position
        long writePosition = raf.getFilePointer();

        // Advances the pointer past the first line terminator, so the pointer now marks the start
        // of the second line.
        raf.readLine();

        // Shift the next lines upwards.
        long readPosition = raf.getFilePointer();

        byte[] buff = new byte[1024];
        int n;
        // Copies in 1024-byte chunks from the read position back to the write position; the write
        // position always trails, so no unread byte is overwritten.
        while (-1 != (n = raf.read(buff))) {
            raf.seek(writePosition);
            raf.write(buff, 0, n);
            readPosition += n;
            writePosition += n;
            raf.seek(readPosition);
        }
        // Truncates the file by the length of the removed first line.
        raf.setLength(writePosition);
        raf.close();

    }
}

// Stand-in for the B4A runtime's File object and text streams (outside code that no registry
// serves): only the members that the app calls.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Joins a folder and a name into a java.io.File to test, create or open files, and layers UTF-8
 * line readers and writers over the raw streams.
 */
public class File {
    public String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public String getDirDefaultExternal() {
        return BA.applicationContext.getExternalFilesDir(null).toString();
    }

    public String getDirRootExternal() {
        return Environment.getExternalStorageDirectory().toString();
    }

    public boolean IsDirectory(String dir, String name) {
        return new java.io.File(dir, name).isDirectory();
    }

    /** Creates the folder with its parents. */
    public void MakeDir(String dir, String name) throws IOException {
        java.io.File folder = new java.io.File(dir, name);
        if (!folder.mkdirs() && !folder.isDirectory())
            throw new IOException("Cannot create " + folder);
    }

    /**
     * Both OpenInput and OpenOutput return this one StreamWrapper type that only hands back the
     * stream through getObject, whereas B4A returns an InputStreamWrapper or an
     * OutputStreamWrapper that can also read or write bytes and close.
     */
    public StreamWrapper OpenInput(String dir, String name) throws IOException {
        return new StreamWrapper(new FileInputStream(new java.io.File(dir, name)));
    }

    public StreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        return new StreamWrapper(new FileOutputStream(new java.io.File(dir, name), append));
    }

    /** An opened stream; getObject is the stream itself. */
    public static class StreamWrapper {
        private final Object stream;

        StreamWrapper(Object stream) {
            this.stream = stream;
        }

        public Object getObject() {
            return stream;
        }
    }

    public static class TextReaderWrapper {
        private BufferedReader reader;

        public void Initialize(InputStream stream) {
            Initialize2(stream, "UTF-8");
        }

        public void Initialize2(InputStream stream, String encoding) {
            reader = new BufferedReader(new InputStreamReader(stream, Charset.forName(encoding)));
        }

        /** All lines that are left, then closes the reader. */
        public List ReadList() throws IOException {
            List lines = new List();
            lines.Initialize();
            try {
                for (String line = reader.readLine(); line != null; line = reader.readLine())
                    lines.Add(line);
            } finally {
                reader.close();
            }
            return lines;
        }
    }

    public static class TextWriterWrapper {
        private Writer writer;

        public void Initialize(OutputStream stream) {
            writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
        }

        /** Writes each item and a line break. */
        public void WriteList(List list) throws IOException {
            for (int i = 0; i < list.getSize(); i++)
                writer.write(String.valueOf(list.Get(i)) + "\n");
        }

        public void Close() throws IOException {
            writer.close();
        }
    }
}

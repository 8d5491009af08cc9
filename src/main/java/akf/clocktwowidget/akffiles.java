/*
 * Static helpers for the app's file handling. The first pair turns a folder code (DDE, DRE or DI)
 * into a base directory, then creates or tests a subfolder under it. The second pair reads a text
 * file into a list of lines or writes such a list out. In the methods that catch errors, a failure
 * is recorded as the last exception and shown in a message box whose title names the method, and
 * the caller gets an empty string or an empty list instead of an exception. Every file method
 * takes the caller's BA, which the message box needs.
 */
package akf.clocktwowidget;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

public class akffiles
{
    private static akffiles mostCurrent = new akffiles();

    /**
     * Always throws, so the module cannot be passed around as an object and callers use the static
     * methods directly.
     */
    public static Object getObject()
    {
        throw new RuntimeException("Code module does not support this method.");
    }
    public Common __c = null;
    public main _main = null;
    public akfstrings _akfstrings = null;
    public widgetservice33 _widgetservice33 = null;
    public widgetservice44 _widgetservice44 = null;
    public widgetservice55 _widgetservice55 = null;

    public static String  _process_globals() throws Exception
    {
        return "";
    }

    // vPathName selects the base folder: DDE = default external, DRE = root external, DI = internal
    public static String  _createifnotexist(BA ba,String _vpathname,String _vdirectory) throws Exception
    { String _vdir = "";
        // An unknown code returns before the file system is touched, so nothing is created and no
        // message appears.
        if ((_vpathname).equals("DDE")) { 
            _vdir = Common.File.getDirDefaultExternal();
        }else if((_vpathname).equals("DRE")) { 
            _vdir = Common.File.getDirRootExternal();
        }else if((_vpathname).equals("DI")) { 
            _vdir = Common.File.getDirInternal();
        }else {
            return "";
        };
        // MakeDir only runs when the folder is missing, so repeated calls for an existing folder
        // do nothing.
        if (Common.File.IsDirectory(_vdir,_vdirectory)==Common.False) { 
            try {
                // A failure here is shown, not thrown, and the method still returns an empty
                // string, so callers cannot tell success from failure.
                Common.File.MakeDir(_vdir,_vdirectory);
                 } 
            catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(ba).getMessage()),BA.ObjectToCharSequence("Fehlerhinweis [CreateIfNotExist]"),ba);
            };
        };
        return "";
    }

    public static boolean  _direxist(BA ba,String _vpathname,String _vdirectory) throws Exception
    { String _vdir = "";
        if ((_vpathname).equals("DDE")) { 
            _vdir = Common.File.getDirDefaultExternal();
        }else if((_vpathname).equals("DRE")) { 
            _vdir = Common.File.getDirRootExternal();
        }else if((_vpathname).equals("DI")) { 
            _vdir = Common.File.getDirInternal();
        }else {
            // An unknown code gives the same false as a missing folder.
            return Common.False;
        };
        if (Common.File.IsDirectory(_vdir,_vdirectory)) { 
            return Common.True;
        }else {
            return Common.False;
        }
    }

    /**
     * Opening errors are reported in a message box with the method name in the title instead of
     * being thrown to the caller, who then gets an empty list.
     */
    public static List  _read_file(BA ba,String _fdir,String _fname,boolean _lchange) throws Exception
    { File.TextReaderWrapper _tr_file = null;
        _tr_file = new File.TextReaderWrapper();
        try { // lChange reads the file as ISO-8859-1 instead of the default encoding
            if (_lchange==Common.False) { 
                _tr_file.Initialize((java.io.InputStream)(Common.File.OpenInput(_fdir,_fname).getObject()));
            }else {
                _tr_file.Initialize2((java.io.InputStream)(Common.File.OpenInput(_fdir,_fname).getObject()),"ISO-8859-1");
            };
             } 
        catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(ba).getMessage()),BA.ObjectToCharSequence("Fehlerhinweis [Read_File]"),ba);
            // The list is initialized before it is returned, so a file that cannot be opened looks
            // to the caller like an empty file.
            List _lempty = new List();
            _lempty.Initialize();
            return _lempty;
             };
        // Only opening is guarded; an exception while reading the lines propagates to the caller.
        return _tr_file.ReadList();
    }

    public static String  _write_file(BA ba,String _fdir,String _fname,List _list) throws Exception
    { File.TextWriterWrapper _tw_file = null;
        _tw_file = new File.TextWriterWrapper();
        try {
            // The False append flag makes an existing file be overwritten, not extended.
            _tw_file.Initialize((java.io.OutputStream)(Common.File.OpenOutput(_fdir,_fname,Common.False).getObject()));
             } 
        catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(ba).getMessage()),BA.ObjectToCharSequence("Fehlerhinweis [Write_File_1]"),ba);
            // When opening fails there is no writer to close, so the method returns before the
            // write step.
            return "";
             }
        try {
            _tw_file.WriteList(_list);
             } 
        catch (Exception e) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e);Common.Msgbox(BA.ObjectToCharSequence(Common.LastException(ba).getMessage()),BA.ObjectToCharSequence("Fehlerhinweis [Write_File_2]"),ba);
             };
        // Reached after a failed write as well, so the stream is closed in both cases.
        _tw_file.Close();
        return "";
    }
}

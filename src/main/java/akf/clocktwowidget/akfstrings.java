/*
 * String helpers for the widget: picking one field out of a delimited text, sorting a list and
 * dropping repeated entries, capitalising the first letter, and shifting text by a count of
 * characters. cutstring and shift do their work through the stringfunctions library, while the
 * other two use plain Java strings and List methods. The module keeps no state between calls, and
 * each call that needs the library creates its own stringfunctions instance.
 */
package akf.clocktwowidget;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

public class akfstrings
{
    private static akfstrings mostCurrent = new akfstrings();

    /**
     * Always throws, so callers use the static methods directly.
     */
    public static Object getObject()
    {
        throw new RuntimeException("Code module does not support this method.");
    }
    public Common __c = null;
    public main _main = null;
    public widgetservice33 _widgetservice33 = null;
    public widgetservice44 _widgetservice44 = null;
    public widgetservice55 _widgetservice55 = null;
    public akffiles _akffiles = null;

    public static String  _process_globals() throws Exception
    {
        return "";
    }

    // Returns part number vteil (1-based, 0 acts like 1) of vstring split at vtrennzeichen
    public static String  _cutstring(BA ba,String _vstring,String _vtrennzeichen,int _vteil) throws Exception
    { adr.stringfunctions.stringfunctions _sf = null;
// Position of the next separator in the remaining text; -1 means none is left.
int _zeichen = 0;
int _nvteil = 0;
        _sf = new adr.stringfunctions.stringfunctions();
        _zeichen = 0;
        _nvteil = 0;
        // When vstring is empty or only blanks, the result is empty whatever part is asked for.
        if ((_sf._vvvvvvv4(_vstring)).equals("")) { 
            return "";
        }else {
            if (_vteil!=0) { 
                // The loop runs vteil-1 times. For example, cutstring("UHR|108|3","|",2) cuts
                // once, leaving "108|3", and then returns "108". For part 3 it cuts twice, leaving
                // "3", and returns "3".
                _nvteil = (int) (_vteil-1);
                // drop the parts in front of the wanted one
                {
                    final int step13 = 1;
                    final int limit13 = _nvteil;
                    for (int _i = 1 ; (step13 > 0 && _i <= limit13) || (step13 < 0 && _i >= limit13); _i = ((int)(0 + _i + step13)) ) {
                        _zeichen = (int) (_sf._vvv4(_vstring,_vtrennzeichen));
                        // Running out of separators before the wanted part is reached gives "",
                        // not the last part. For example, part 4 of "UHR|108|3" is "".
                        if (_zeichen==-1) { 
                            return "";};
                        _vstring = _sf._vvvv5(_vstring,(int) (_zeichen+2),(int) (_sf._vvv7(_vstring)-_zeichen-1));
                    }
                }
            };
            _zeichen = (int) (_sf._vvv4(_vstring,_vtrennzeichen));
            if (_zeichen==-1) { 
                // The last part has no separator after it, so the whole remainder is returned.
                return _sf._vvvvvvv4(_vstring);
            }else {
                return _sf._vvv6(_vstring,_zeichen);
            }
        }
    }

    /**
     * Sorts the list in place in ascending order, then removes entries equal to the one before
     * them, so each value stays once. The same List object is returned. For example, b,a,b becomes
     * a,b.
     */
    public static List  _deleteadjacentduplicates(BA ba,List _vlist) throws Exception
    { int _lzaehler = 0;
String _lalt = "";
        _lzaehler = 0;
        _lalt = "";
        _vlist.Sort(Common.True);
        // Lists of 0 or 1 entries come back sorted but otherwise unchanged. The check also keeps
        // Get(1) below from going out of range.
        if (_vlist.getSize() < 2) { 
            return _vlist;};
        _lzaehler = (int) (1);
        _lalt = BA.ObjectToString(_vlist.Get((int) (0)));
        // lzaehler never falls below 1, so the loop ends only through the break.
        while (_lzaehler>0) {
            if ((_lalt).equals(BA.ObjectToString(_vlist.Get(_lzaehler)))) { 
                // After a removal the index stays put, because the next entry has slid into the
                // slot just checked.
                _vlist.RemoveAt(_lzaehler);
            }else {
                _lalt = BA.ObjectToString(_vlist.Get(_lzaehler));
                _lzaehler = (int) (_lzaehler+1);
            };
            // Checked after both branches, so removing the last entry also ends the loop. For
            // example, two equal entries leave size 1, and 1 >= 1 breaks.
            if (_lzaehler>=_vlist.getSize()) { 
                break;
            };
        }
        return _vlist;
    }

    // Returns str with its first character in upper case; an empty string stays empty
    public static String  _firsttoupper(BA ba,String _str) throws Exception
    { 
        if ((_str).equals("")) { 
            return "";};
        // Uses the default locale for upper-casing, and the rest of the string is kept as it is.
        return _str.substring((int) (0),(int) (1)).toUpperCase()+_str.substring((int) (1));
    }

    // Without linleft drops the first lcount characters, with linleft prepends lcount spaces
    public static String  _shift(BA ba,String _vstring,int _lcount,boolean _linleft) throws Exception
    { adr.stringfunctions.stringfunctions _sf = null;
        _sf = new adr.stringfunctions.stringfunctions();
        // A count of 0 returns the input without calling the library.
        if (_lcount==0) { 
            return _vstring;};
        if (_linleft==Common.False) { 
            _vstring = _sf._vvvv5(_vstring,(int) (_lcount+1),(int) (_sf._vvv7(_vstring)-_lcount));
        }else {
            _vstring = _sf._v5(_lcount)+_vstring;
        };
        return _vstring;
    }
}

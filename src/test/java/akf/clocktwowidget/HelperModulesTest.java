/*
 * Checks the string and file subs of akfstrings and akffiles under Robolectric, calling each with
 * a BA that is built afresh before every test and a folder under the application's files
 * directory. The helpers list and items convert between Java strings and the runtime's List, so
 * results compare with Arrays.asList. The file tests write a file and read it back in that folder,
 * and the error test reads the title of the latest alert dialog to learn which sub reported the
 * failure.
 */
package akf.clocktwowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The subs of the code modules akfstrings and akffiles. */
@RunWith(RobolectricTestRunner.class)
public class HelperModulesTest {
    private BA ba;
    private String dir;

    @Before
    public void serviceBA() {
        // The BA's context is the application, so the file subs' error messages open as alert
        // dialogs that ShadowAlertDialog can find later.
        ba = new BA(RuntimeEnvironment.getApplication(), null, null, "akf.clocktwowidget", "akf.clocktwowidget.widgetservice33");
        dir = RuntimeEnvironment.getApplication().getFilesDir().toString();
    }

    /**
     * Initialize must come before any Add, since the List has no item store until then.
     */
    static List list(String... items) {
        List list = new List();
        list.Initialize();
        for (String item : items)
            list.Add(item);
        return list;
    }

    static java.util.List<Object> items(List list) {
        java.util.List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < list.getSize(); i++)
            items.add(list.Get(i));
        return items;
    }

    @Test
    public void cutstringGivesTheNthPart() throws Exception {
        assertEquals("VIERTEL", akfstrings._cutstring(ba, "VIERTEL|27|7", "|", 1));
        assertEquals("27", akfstrings._cutstring(ba, "VIERTEL|27|7", "|", 2));
        assertEquals("7", akfstrings._cutstring(ba, "VIERTEL|27|7", "|", 3));
        // Part 4 of a string that has three parts gives an empty string, not an exception.
        assertEquals("", akfstrings._cutstring(ba, "VIERTEL|27|7", "|", 4));
        // Part 0 is read like part 1.
        assertEquals("VIERTEL", akfstrings._cutstring(ba, "VIERTEL|27|7", "|", 0));
        assertEquals("", akfstrings._cutstring(ba, "   ", "|", 1));
    }

    @Test
    public void shiftDropsOrPrependsCharacters() throws Exception {
        // With false, shift drops the first count characters ("Hallo" loses "Ha"); with true, it
        // puts count spaces in front.
        assertEquals("llo", akfstrings._shift(ba, "Hallo", 2, false));
        assertEquals("  Hallo", akfstrings._shift(ba, "Hallo", 2, true));
        assertEquals("Hallo", akfstrings._shift(ba, "Hallo", 0, false));
    }

    @Test
    public void deleteAdjacentDuplicatesSortsAndKeepsEachValueOnce() throws Exception {
        List values = list("ZEHN", "ACHT", "ZEHN", "ELF", "ACHT", "ACHT");
        // The sub works in place and returns the same list: ZEHN ACHT ZEHN ELF ACHT ACHT sorts to
        // ACHT ACHT ACHT ELF ZEHN ZEHN, and each run collapses to a single entry.
        assertSame(values, akfstrings._deleteadjacentduplicates(ba, values));
        assertEquals(Arrays.asList("ACHT", "ELF", "ZEHN"), items(values));
        List one = list("EINS");
        assertEquals(Arrays.asList("EINS"), items(akfstrings._deleteadjacentduplicates(ba, one)));
    }

    @Test
    public void firstToUpper() throws Exception {
        assertEquals("Hallo", akfstrings._firsttoupper(ba, "hallo"));
        // An empty string comes back empty, with nothing to capitalise.
        assertEquals("", akfstrings._firsttoupper(ba, ""));
    }

    @Test
    public void createIfNotExistMakesTheFolderUnderAKnownPathName() throws Exception {
        // "DI" resolves to the application's files directory, the same dir the checks below use.
        akffiles._createifnotexist(ba, "DI", "uhr/daten");
        assertTrue(new File(dir, "uhr/daten").isDirectory());
        assertTrue(akffiles._direxist(ba, "DI", "uhr/daten"));

        // An unknown location name creates nothing, and direxist reports false for it even when
        // the folder exists.
        akffiles._createifnotexist(ba, "XY", "neu");
        assertFalse(new File(dir, "neu").exists());
        assertFalse(akffiles._direxist(ba, "XY", "uhr/daten"));
    }

    @Test
    public void writeFileThenReadFile() throws Exception {
        akffiles._write_file(ba, dir, "liste.txt", list("Grüße", "zwei"));
        assertEquals(Arrays.asList("Grüße", "zwei"), items(akffiles._read_file(ba, dir, "liste.txt", false)));
        // A second write replaces the file instead of appending, so only Zwölf is read back.
        akffiles._write_file(ba, dir, "liste.txt", list("Zwölf"));
        assertEquals(Arrays.asList("Zwölf"), items(akffiles._read_file(ba, dir, "liste.txt", false)));
        // With true, each of the two UTF-8 bytes of ö is read as its own character, which gives
        // Ã¶.
        assertEquals(Arrays.asList("ZwÃ¶lf"), items(akffiles._read_file(ba, dir, "liste.txt", true)));
    }

    @Test
    public void fileErrorsShowTheMessageAndReturn() throws Exception {
        // A missing file gives an empty list and an alert, not an exception.
        assertEquals(0, akffiles._read_file(ba, dir, "fehlt.txt", false).getSize());
        assertEquals("Fehlerhinweis [Read_File]", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Writing into a folder that does not exist returns "" and names Write_File_1 in the
        // title.
        assertEquals("", akffiles._write_file(ba, dir + "/fehlt", "liste.txt", list("eins")));
        assertEquals("Fehlerhinweis [Write_File_1]", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}

package akf.clocktwowidget;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.TimeZone;

/** Each widget size through the start's path: the broadcast to its receiver, then its service. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "anywheresoftware.b4a.keywords")
public class WidgetServiceTest {
    static final String GRID = "ESKISTAFÜNFZEHNZWANZIGDREIVIERTELVORFUNKNACHHALBAELFÜNFEINSXÄMZWEIDREIAUJVIERSECHSNLACHTSIEBENZWÖLFZEHNEUNKUHR";
    static final String BLANK = "...........\n";

    @Before
    public void newProcess() {
        // The modules' statics outlive a test here, as they would not outlive a new process.
        widgetservice33.processBA = null;
        widgetservice44.processBA = null;
        widgetservice55.processBA = null;
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    static void setClock(int hour, int minute, int second) {
        SystemClock.setCurrentTimeMillis(LocalDateTime.of(2026, 3, 2, hour, minute, second)
                .atZone(ZoneId.of("Europe/Berlin")).toInstant().toEpochMilli());
    }

    static ComponentName provider(Class<?> service) {
        return new ComponentName(RuntimeEnvironment.getApplication(), service.getName() + "$" + service.getSimpleName() + "_BR");
    }

    /** Every label's letter, the lit words row by row, and the visible minute dots. */
    static void assertShows(View widget, String module, String rows, String dots) throws Exception {
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < 110; i++)
            letters.append(((TextView) widget.findViewById(R.id.class.getField(module + "_slbl" + i).getInt(null))).getText());
        assertEquals(GRID, letters.toString());
        assertEquals(rows, HomeScreen.rows(widget, module));
        assertEquals(dots, HomeScreen.dots(widget, module));
    }

    @Test
    public void widget33ShowsFiveBeforeHalfThreeWithTwoDots() throws Exception {
        setClock(14, 27, 0);
        View widget = HomeScreen.place(provider(widgetservice33.class), 1);
        assertShows(widget, "widgetservice33", "ES.IST.FÜNF\n" + BLANK + BLANK + "VOR........\n" + "HALB.......\n"
                + BLANK + "DREI.......\n" + BLANK + BLANK + "...........", "MA1 MA2 MI3 MI4");
    }

    @Test
    public void widget44ShowsOneOClockWithoutTheSOfEinsAndThreeDots() throws Exception {
        setClock(1, 3, 0);
        View widget = HomeScreen.place(provider(widgetservice44.class), 1);
        assertShows(widget, "widgetservice44", "ES.IST.....\n" + BLANK + BLANK + BLANK + BLANK + "EIN........\n"
                + BLANK + BLANK + BLANK + "........UHR", "MA1 MA2 MA3 MI4");
    }

    @Test
    public void widget55ShowsQuarterBeforeOneAfterNoonWithNoDot() throws Exception {
        setClock(12, 45, 0);
        View widget = HomeScreen.place(provider(widgetservice55.class), 1);
        assertShows(widget, "widgetservice55", "ES.IST.....\n" + BLANK + "....VIERTEL\n" + "VOR........\n" + BLANK
                + "EINS.......\n" + BLANK + BLANK + BLANK + "...........", "MI1 MI2 MI3 MI4");
    }
}

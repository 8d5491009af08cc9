/*
 * Drives the three widget services the way a home screen does, by placing a widget, sending its
 * receiver a broadcast and letting the service draw, all at a clock set in Berlin time. Each check
 * reads the drawn widget back through HomeScreen's helpers: the 110 letters, which letters are
 * lit, and which minute dots are visible. Alarms are read from the shadow AlarmManager, and a
 * later run is made by starting the service from an alarm's saved intent. The Before step clears
 * each module's processBA and fixes the time zone, so no test sees state left over from an earlier
 * one.
 */
package akf.clocktwowidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.TimeZone;

/** Each widget size through the start's path: the broadcast to its receiver, then its service. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "anywheresoftware.b4a.keywords")
public class WidgetServiceTest {
    /**
     * The 110 letters of the 11 by 10 grid, row by row, which every label must show at any time.
     * Only the colour of a label changes.
     */
    static final String GRID = "ESKISTAFÜNFZEHNZWANZIGDREIVIERTELVORFUNKNACHHALBAELFÜNFEINSXÄMZWEIDREIAUJVIERSECHSNLACHTSIEBENZWÖLFZEHNEUNKUHR";
    /**
     * A row with no lit letter.
     */
    static final String BLANK = "...........\n";

    @Before
    public void newProcess() {
        // The modules' statics outlive a test here, as they would not outlive a new process.
        widgetservice33.processBA = null;
        widgetservice44.processBA = null;
        widgetservice55.processBA = null;
        // DateTime reads hours and minutes in the default time zone, so the zone must match the
        // one that at builds times in, or the shown hour would shift.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
    }

    static long at(int hour, int minute, int second) {
        // A fixed day, so only the hour, minute and second given to the method vary between tests.
        return LocalDateTime.of(2026, 3, 2, hour, minute, second).atZone(ZoneId.of("Europe/Berlin")).toInstant().toEpochMilli();
    }

    static void setClock(int hour, int minute, int second) {
        SystemClock.setCurrentTimeMillis(at(hour, minute, second));
    }

    static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    static View widget(int widgetId) {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetId);
    }

    static ComponentName provider(Class<?> service) {
        // The provider is the service's nested receiver, widgetserviceNN$widgetserviceNN_BR, the
        // same name the widget update targets.
        return new ComponentName(RuntimeEnvironment.getApplication(), service.getName() + "$" + service.getSimpleName() + "_BR");
    }

    /** Every label's letter, the lit words row by row, and the visible minute dots. */
    static void assertShows(View widget, String module, String rows, String dots) throws Exception {
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < 110; i++)
            letters.append(HomeScreen.label(widget, module, i).getText());
        // Checking every letter proves that drawing only recolours labels and never changes their
        // text.
        assertEquals(GRID, letters.toString());
        assertEquals(rows, HomeScreen.rows(widget, module));
        assertEquals(dots, HomeScreen.dots(widget, module));
    }

    @Test
    public void widget33ShowsFiveBeforeHalfThreeWithTwoDots() throws Exception {
        // 14:27 is 25 minutes plus 2, shown as FÜNF VOR HALB DREI, half of the next hour. The 2
        // extra minutes make two of the four dots MA and the rest MI.
        setClock(14, 27, 0);
        View widget = HomeScreen.place(provider(widgetservice33.class), 1);
        assertShows(widget, "widgetservice33", "ES.IST.FÜNF\n" + BLANK + BLANK + "VOR........\n" + "HALB.......\n"
                + BLANK + "DREI.......\n" + BLANK + BLANK + "...........", "MA1 MA2 MI3 MI4");
    }

    @Test
    public void widget44ShowsOneOClockWithoutTheSOfEinsAndThreeDots() throws Exception {
        // On the full hour, 1:03 shows EIN UHR, not EINS, and the 3 extra minutes make three dots
        // MA.
        setClock(1, 3, 0);
        View widget = HomeScreen.place(provider(widgetservice44.class), 1);
        assertShows(widget, "widgetservice44", "ES.IST.....\n" + BLANK + BLANK + BLANK + BLANK + "EIN........\n"
                + BLANK + BLANK + BLANK + "........UHR", "MA1 MA2 MA3 MI4");
    }

    @Test
    public void widget55ShowsQuarterBeforeOneAfterNoonWithNoDot() throws Exception {
        // 12:45 is a quarter before the next hour, so 13 o'clock shows as EINS. With no extra
        // minutes, all dots are MI.
        setClock(12, 45, 0);
        View widget = HomeScreen.place(provider(widgetservice55.class), 1);
        assertShows(widget, "widgetservice55", "ES.IST.....\n" + BLANK + "....VIERTEL\n" + "VOR........\n" + BLANK
                + "EINS.......\n" + BLANK + BLANK + BLANK + "...........", "MI1 MI2 MI3 MI4");
    }

    @Test
    public void minuteAlarmRedrawsAndSchedulesTheNextMinute() throws Exception {
        // Half a minute in, the first alarm is set for the start of the next minute, 10:15:00.
        setClock(10, 14, 30);
        HomeScreen.place(provider(widgetservice44.class), 1);
        assertEquals(1, alarms().size());
        assertEquals(at(10, 15, 0), alarms().get(0).triggerAtTime);

        setClock(10, 15, 0);
        // The alarm's saved intent starts the service again, just as the alarm would when it
        // fires.
        HomeScreen.runService(shadowOf(alarms().get(0).operation).getSavedIntent());
        assertShows(widget(1), "widgetservice44", "ES.IST.....\n" + BLANK + "....VIERTEL\n" + ".......NACH\n" + BLANK
                + BLANK + BLANK + BLANK + BLANK + "ZEHN.......", "MI1 MI2 MI3 MI4");
        // A single alarm remains, because the new start at 10:16 replaces the one that just ran.
        assertEquals(1, alarms().size());
        assertEquals(at(10, 16, 0), alarms().get(0).triggerAtTime);
    }

    @Test
    public void lateMinuteAlarmKeepsTheDimDots() throws Exception {
        Class<?>[] services = {widgetservice33.class, widgetservice44.class, widgetservice55.class};
        // Each service gets its own widget id (1, 2, 3), so each draws on a separate view.
        setClock(14, 27, 0);
        for (int i = 0; i < services.length; i++)
            HomeScreen.place(provider(services[i]), i + 1);
        // A run four minutes late, at 14:31 (30 plus 1), must dim MA2, which was lit at 14:27, and
        // leave only MA1 lit.
        setClock(14, 31, 0);
        for (int i = 0; i < services.length; i++) {
            HomeScreen.runService(shadowOf(alarmOf(services[i]).operation).getSavedIntent());
            String module = services[i].getSimpleName();
            assertEquals(module, "MA1 MI2 MI3 MI4", HomeScreen.dots(widget(i + 1), module));
        }
    }

    /**
     * The alarm whose saved intent starts the given service class, or null when that service has
     * none.
     */
    static ShadowAlarmManager.ScheduledAlarm alarmOf(Class<?> service) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms())
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(service.getName()))
                return alarm;
        return null;
    }

    @Test
    public void disableCancelsTheAlarmAndStopsTheService() {
        setClock(9, 0, 0);
        HomeScreen.place(provider(widgetservice55.class), 1);
        HomeScreen.place(provider(widgetservice33.class), 2);
        // Disabling only the widgetservice55 provider cancels its alarm and stops its service,
        // while widgetservice33's alarm stays.
        HomeScreen.broadcast(provider(widgetservice55.class), AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        assertEquals(1, alarms().size());
        assertEquals(alarms().get(0), alarmOf(widgetservice33.class));
        assertEquals(widgetservice55.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void deleteNeitherRedrawsNorSchedules() throws Exception {
        setClock(14, 27, 0);
        String before = HomeScreen.rows(HomeScreen.place(provider(widgetservice33.class), 1), "widgetservice33");
        setClock(14, 31, 0);
        // The delete action leaves the rows drawn at 14:27 and the 14:28 alarm as they were,
        // although the clock now reads 14:31.
        HomeScreen.broadcast(provider(widgetservice33.class), AppWidgetManager.ACTION_APPWIDGET_DELETED);
        assertEquals(before, HomeScreen.rows(widget(1), "widgetservice33"));
        assertEquals(1, alarms().size());
        assertEquals(at(14, 28, 0), alarms().get(0).triggerAtTime);
    }

    @Test
    public void taskRemovedShowsTheNotice() {
        setClock(9, 0, 0);
        // The controller's get gives the running service, on which a removal from the task list is
        // simulated.
        HomeScreen.broadcast(provider(widgetservice44.class), AppWidgetManager.ACTION_APPWIDGET_UPDATE).get().onTaskRemoved(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hinweis", shadowOf(dialog).getTitle());
        assertEquals("App wurde aus der Liste der Apps entfernt", shadowOf(dialog).getMessage());
    }
}

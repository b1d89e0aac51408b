/*
 * Runs Robolectric tests that build a plain Activity and read the generated R constants back
 * through it. They check string and colour values, that every drawable loads, that every id
 * appears in some layout or menu, that the widget provider XML names a layout usable as
 * RemoteViews, and that each constant's type and entry name match its field. Because R's nested
 * classes are walked by reflection, newly added resources are covered automatically.
 */
package com.sollato.android.AllAround;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.RemoteViews;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reads the packaged resources back through R, as the app's code does. */
@RunWith(RobolectricTestRunner.class)
public class RTest {
    /**
     * JUnit makes a new instance per test method, so each test gets its own fully set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void stringsAndColoursAreValues() {
        assertEquals("Gymnastics", activity.getString(R.string.app_name));
        assertEquals(R.string.app_name, activity.getApplicationInfo().labelRes);
        assertEquals("Gymnasts", activity.getString(R.string.gymnasts));
        assertEquals("Hello again", activity.getString(R.string.hello2));
        assertEquals("Hello", activity.getString(R.string.hello));
        // ids and colours are parallel arrays, so index i must pair them, e.g. solid_red with
        // Color.RED.
        int[] ids = {R.color.solid_red, R.color.solid_blue, R.color.solid_green, R.color.solid_yellow, R.color.solid_black};
        int[] colours = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.BLACK};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(colours[i], activity.getColor(ids[i]));
        }
    }

    @Test
    public void everyDrawableLoads() throws Exception {
        for (Field f : R.drawable.class.getFields()) {
            // getInt(null) works because R fields are static, and the field name becomes the
            // failure message.
            assertNotNull(f.getName(), activity.getDrawable(f.getInt(null)));
        }
    }

    @Test
    public void screensAndMenusHoldEveryId() throws Exception {
        activity.setContentView(R.layout.main);
        assertNotNull(activity.findViewById(R.id.mainBtnAddGymnast));
        Set<Integer> found = new HashSet<>();
        for (Field layout : R.layout.class.getFields()) {
            // A fresh popup per layout means findItem only sees this layout's items, and view
            // stays null for menus, which picks the menu branch below.
            PopupMenu popup = new PopupMenu(activity, new View(activity));
            View view = null;
            if (layout.getName().endsWith("_menu")) {
                popup.inflate(layout.getInt(null));
            } else {
                view = activity.getLayoutInflater().inflate(layout.getInt(null), null);
            }
            for (Field id : R.id.class.getFields()) {
                int value = id.getInt(null);
                // found accumulates across all layouts, so an id needs to appear in only one of
                // them.
                if (view != null ? view.findViewById(value) != null : popup.getMenu().findItem(value) != null) {
                    found.add(value);
                }
            }
        }
        for (Field id : R.id.class.getFields()) {
            assertTrue(id.getName(), found.contains(id.getInt(null)));
        }
    }

    @Test
    public void widgetLayoutAppliesAsRemoteViews() throws Exception {
        XmlResourceParser xml = activity.getResources().getXml(R.xml.appwidget_provider);
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        assertEquals("appwidget-provider", xml.getName());
        // The default of 0 makes a missing attribute fail the next assertion, since resource ids
        // are never 0.
        int layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        assertEquals(R.layout.appwidget_provider, layout);
        View widget = new RemoteViews(activity.getPackageName(), layout).apply(activity, new FrameLayout(activity));
        assertNotNull(widget.findViewById(R.id.appwidget_meetName));
        assertNotNull(widget.findViewById(R.id.appwidget_app));
    }

    @Test
    public void everyConstantNamesItsResource() throws Exception {
        for (Class<?> type : R.class.getClasses()) {
            for (Field f : type.getFields()) {
                // The nested class's simple name, such as drawable, must equal the resource type
                // name.
                assertEquals(type.getSimpleName(), activity.getResources().getResourceTypeName(f.getInt(null)));
                assertEquals(f.getName(), activity.getResources().getResourceEntryName(f.getInt(null)));
            }
        }
    }
}

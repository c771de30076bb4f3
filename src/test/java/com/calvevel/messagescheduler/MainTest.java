package com.calvevel.messagescheduler;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import com.calvevel.messagescheduler.premium.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainTest extends AppTest {

    @Test
    public void mainShowsSchedulesAndHistoryTabs() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Schedules", ((android.widget.TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("History", ((android.widget.TextView) tabs.getChildAt(1)).getText().toString());
    }
}

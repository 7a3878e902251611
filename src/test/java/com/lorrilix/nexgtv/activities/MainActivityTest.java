package com.lorrilix.nexgtv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheBottomTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_navigation);
        assertEquals(4, tabs.getMenu().size());
        System.out.println(TestSupport.visibleTexts(activity.getWindow().getDecorView()));
        assertTrue(TestSupport.BACKEND.port() > 0);
    }
}

package com.samsung.uaedgelauncher.activity.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.uaedgelauncher.R;
import com.samsung.uaedgelauncher.TestPhone;
import com.samsung.uaedgelauncher.model.application.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest {

    @Test
    public void firstLaunchFillsGridAndPreview() {
        ConfigurationActivity activity = TestPhone.openScreen();

        RecyclerView grid = activity.findViewById(R.id.rvCategories);
        assertNotNull(grid.findViewHolderForAdapterPosition(0));
        TextView firstTitle = grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.textViewConfigureCategoryTitle);
        assertEquals("Finance", firstTitle.getText().toString());

        int filled = 0;
        for (AppData app : activity.getPanelPreview().getApplications()) {
            if (app != null) {
                filled++;
            }
        }
        assertEquals(9, filled);
        ImageView emptySlot = activity.findViewById(R.id.buttonApp9);
        assertNull(emptySlot.getTag(R.string.key_data));
    }
}

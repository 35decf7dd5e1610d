/*
 * Seeds the local dictionary tables and runs DictionaryUtil.syncDifferenceDict twice. It checks
 * the progress values each pass reports and which local types get refilled.
 */
package com.normenix.zszf.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.AppRun;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.dto.Dictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryUtilTest {

    @Test
    public void onlyTypesNewerOnTheServerAreFetchedAgain() throws Exception {
        AppRun.launch();
        List<BasicMap<String, Object>> types = new ArrayList<>();
        for (String type : new String[]{"law118", "xb", "zyks", "zgxlzy", "sffxzy", "xzzj", "jdzj"}) {
            // Every type except xb gets F_TS 9; xb gets 0.
            types.add(new BasicMap<>("F_TYPECODE", type, "F_TYPENAME", type, "F_TS", "xb".equals(type) ? 0 : 9));
        }
        AppContext.getDbManager().insertDictType(types);
        AppContext.getDbManager().insertDictionary("law118", new ArrayList<Dictionary>());
        AppContext.getDbManager().insertDictionary("xb", new ArrayList<Dictionary>());

        // The first pass reports a row count of 1 at step 1. It refills xb, stored with F_TS 0,
        // with two entries, while law118 keeps its empty list.
        assertArrayEquals(new int[]{1, 1}, sync());
        assertEquals(2, DictionaryUtil.getDictionaryList("xb").size());
        assertEquals(0, DictionaryUtil.getDictionaryList("law118").size());

        // The second pass reports 100 for both values.
        assertArrayEquals(new int[]{100, 100}, sync());
    }

    private static int[] sync() throws Exception {
        final int[] seen = new int[2];
        DictionaryUtil.syncDifferenceDict((rowCount, step) -> {
            seen[0] = rowCount;
            seen[1] = step;
        });
        // The wait ends at the first callback with a positive row count; a callback that reports 0
        // keeps it waiting.
        AppRun.waitFor(() -> seen[0] > 0);
        return seen;
    }
}

/*
 * Unit tests for the utility classes: number parsing and rounding, week ranges, serialization and
 * stream reading failures, bean and map conversion, and classpath resource matching. Each test
 * feeds edge inputs and checks the exact result or the exception.
 */
package com.normenix.comm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.normenix.comm.dto.BasicMap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void numbersKeepLongIdsWholeAndFormatInAnyLocale() {
        // A 17-digit value is beyond the range in which a double holds every integer exactly, so
        // it only comes back whole if parsing avoids double.
        assertEquals(Long.valueOf(12345678901234567L), NumberUtil.toLong("12345678901234567"));
        // Surrounding spaces and grouping commas are accepted. A fraction is cut off, not rounded,
        // so 12.9 gives 12.
        assertEquals(12345678901234567L, NumberUtil.to_long(" 12,345,678,901,234,567 "));
        assertEquals(12L, NumberUtil.to_long("12.9"));
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma. toDigits must still give 1.23. The old
        // default is restored in finally so later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(1.23, NumberUtil.toDigits(1.234, 2), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void weekRunsFromSundayToSaturday() {
        // Week 18 of 2019 runs from Sunday 28 April to Saturday 4 May, and both ends map back to
        // week 18.
        Date[] week = WeekUtil.getDateByWeek(2019, 18);
        assertEquals("2019-04-28", DateUtil.format(week[0], "yyyy-MM-dd"));
        assertEquals("2019-05-04", DateUtil.format(week[1], "yyyy-MM-dd"));
        assertEquals(18, WeekUtil.getWeekByDate(week[0]));
        assertEquals(18, WeekUtil.getWeekByDate(week[1]));
    }

    @Test
    public void failuresAreNotReturnedAsData() {
        // A list holding a plain Object cannot be serialized. This must raise
        // IllegalArgumentException, not return bytes.
        ArrayList<Object> graph = new ArrayList<>();
        graph.add(new Object());
        try {
            SerializeUtil.serialize(graph);
            fail("a graph that cannot be serialized gave bytes");
        } catch (IllegalArgumentException expected) {
        }
        try {
            SerializeUtil.deserialize(new byte[]{1, 2, 3});
            fail("corrupt bytes gave a value");
        } catch (IllegalArgumentException expected) {
        }
        // A null input gives null, not an exception.
        assertNull(SerializeUtil.deserialize(null));
        // A stream that yields three bytes and then fails must make toByteArray return null, not
        // the partial "aaa".
        InputStream broken = new InputStream() {
            int sent;

            @Override
            public int read() throws IOException {
                if (sent++ < 3) {
                    return 'a';
                }
                throw new IOException("connection reset");
            }
        };
        assertNull(Util.toByteArray(broken));
        assertEquals("abc", new String(Util.toByteArray(new ByteArrayInputStream("abc".getBytes()))));
    }

    /**
     * getField takes an argument, so it is not a getter, and bean2Map must not produce a "field"
     * entry from it.
     */
    public static class Row {
        private String name;
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getField(String key) {
            return key;
        }
    }

    @Test
    public void beansMapOnlyTheirGettersAndStripOnlyALeadingPrefix() {
        Row row = new Row();
        row.setName("n");
        BasicMap<String, Object> map = BeanUtil.bean2Map(row);
        assertEquals("n", map.get("name"));
        assertFalse(map.containsKey("field"));

        // BasicMap takes alternating keys and values.
        Map<String, Object> fields = new BasicMap<>("F_NAME", "a", "TYPEF_NAME", "b");
        // The prefix is matched without regard to case and only at the start. F_NAME becomes name,
        // while TYPEF_NAME is only lowercased to typef_name.
        Map<?, ?> stripped = BeanUtil.map2Bean(fields, Map.class, "f_");
        assertEquals("a", stripped.get("name"));
        assertEquals("b", stripped.get("typef_name"));
    }

    @Test
    public void resourceFiltersMatchOneLevel() {
        // A single * matches within one path level, so classes in subpackages such as api must not
        // be listed.
        Set<String> classes = ResourceUitl.getResources("com/normenix/comm/utils/*.class");
        assertTrue(classes.contains("com/normenix/comm/utils/WeekUtil.class"));
        for (String found : classes) {
            assertFalse(found, found.contains("/api/"));
        }
        assertTrue(ResourceUitl.getResources("*/none.class").isEmpty());
    }
}

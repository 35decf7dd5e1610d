/*
 * Checks that AppContext parses a session JSON string into a user object and drops it on
 * clearSession.
 */
package com.normenix.zszf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void sessionKeepsTheUserUntilCleared() {
        // The session is given as JSON text; the getters read the parsed fields.
        AppContext.putSession("{\"aid\":\"u1\",\"name\":\"张三\",\"orgname\":\"执法局\",\"regioncode\":\"330100\"}");
        assertEquals("张三", AppContext.getSession().getName());
        assertEquals("330100", AppContext.getSession().getRegioncode());
        AppContext.clearSession();
        assertNull(AppContext.getSession());
    }
}

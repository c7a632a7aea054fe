/*
 * Checks that UserInfoConfigs keeps its profile in storage. reload clears the private singleton
 * field through reflection, so the next getInstance builds a fresh instance that has to read back
 * what the setters wrote. After cleaner, a second reload sees empty strings and no VIP.
 */
package com.galnerex.mrouter.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoConfigsTest {

    /** Drops the in-memory profile, so the next getInstance reads the stored one. */
    private static UserInfoConfigs reload() throws Exception {
        Field instance = UserInfoConfigs.class.getDeclaredField("sUserInfoConfigs");
        instance.setAccessible(true);
        instance.set(null, null);
        return UserInfoConfigs.getInstance();
    }

    @Test
    public void profileIsKeptAcrossReloadAndClearedOnLogout() throws Exception {
        UserInfoConfigs.init(RuntimeEnvironment.getApplication());
        UserInfoConfigs configs = reload();
        configs.setUserId("5034");
        configs.setTrueName("Li Lei");
        configs.setClassName("Class 3");
        configs.setGradeId(7);
        // setIsVip takes an int; 1 reads back as isVip() true.
        configs.setIsVip(1);
        // The student id is set here but checked only after logout, where it reads empty.
        configs.setStudentId("88");

        UserInfoConfigs loaded = reload();
        assertEquals("5034", loaded.getUserId());
        assertEquals("Li Lei", loaded.getTrueName());
        assertEquals("Class 3", loaded.getClassName());
        assertEquals(7, loaded.getGradeId());
        assertTrue(loaded.isVip());

        loaded.cleaner();
        UserInfoConfigs afterLogout = reload();
        assertEquals("", afterLogout.getUserId());
        assertEquals("", afterLogout.getTrueName());
        assertFalse(afterLogout.isVip());
        assertEquals("", afterLogout.getStudentId());
    }
}

package com.galnerex.interactive.ui.interactive;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galnerex.interactive.Exercises;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The task detail lists the task's exercises as the service holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractiveActivityTest {

    @Test
    public void theTaskDetailListsTheTasksExercises() throws Exception {
        InteractiveActivity detail = Exercises.openTask();
        assertTrue(Exercises.texts(detail).contains("Unit 1 Hello"));
        assertNotNull(Exercises.find(detail, "共1个单词"));
    }
}

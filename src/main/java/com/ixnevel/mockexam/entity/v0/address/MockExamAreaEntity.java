package com.ixnevel.mockexam.entity.v0.address;

/**
 * A city mock exams can be chosen for.
 */
public class MockExamAreaEntity {

    public String id;
    public String name;
    /**
     * Drives the highlight in the city window.
     */
    public boolean isSelect;
}

package com.ixnevel.mockexam.entity.v0.address;

import java.util.List;

/**
 * An area (province) with the cities mock exams can be chosen for.
 */
public class AreaEntity {

    public String name;
    /**
     * May be null; the city window then shows the area alone.
     */
    public List<MockExamAreaEntity> citys;
}

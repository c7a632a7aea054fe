package com.ixnevel.mockexam.entity.v0.address;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The areas mock exams can be chosen for, and the cities the service holds as chosen (the first
 * is the current one).
 */
public class ScreeningEntity {

    /**
     * Its area list holds city ids; the first is the current city.
     */
    @SerializedName("cur_condition")
    public CurConditionBean curCondition;
    @SerializedName("dic_condition")
    public DicConditionBean dicCondition;

    public static class CurConditionBean {
        /**
         * City ids.
         */
        public List<String> area;
    }

    public static class DicConditionBean {
        /**
         * The rows of the city window, each area with its cities.
         */
        public List<AreaEntity> area;
    }
}

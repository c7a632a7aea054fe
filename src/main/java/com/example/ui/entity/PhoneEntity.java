/*
 * Pairs a phone string with an int score, ordered ascending by score.
 */
package com.example.ui.entity;

import android.support.annotation.NonNull;

public class PhoneEntity implements Comparable<PhoneEntity> {
    public String phone;
    public int score;

    @Override
    public int compareTo(@NonNull PhoneEntity o) {
        return score - o.score;
    }

}

package com.galnerex.my.ui.entity;

/**
 * The row shown while the pupil belongs to no class.
 */
public class MyClassEmptyEntity {
}

package com.ixnevel.corelib.entity.my;

/**
 * The service's answer to changing the pupil's class.
 */
public class ChangeClassEntity {
}

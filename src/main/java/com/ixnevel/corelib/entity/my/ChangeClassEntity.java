package com.ixnevel.corelib.entity.my;

/**
 * TODO
 */
public class ChangeClassEntity {
}

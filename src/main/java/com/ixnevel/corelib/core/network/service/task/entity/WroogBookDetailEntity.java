package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * One question of the wrong-question book with its answers.
 */
public class WroogBookDetailEntity {
}

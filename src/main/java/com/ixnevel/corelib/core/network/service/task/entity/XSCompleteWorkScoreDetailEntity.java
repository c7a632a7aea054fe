package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The scores of a finished task.
 */
public class XSCompleteWorkScoreDetailEntity {
}

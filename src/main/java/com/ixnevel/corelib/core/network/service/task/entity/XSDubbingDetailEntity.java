package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The details of a dubbing task.
 */
public class XSDubbingDetailEntity {
}

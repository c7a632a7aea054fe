package com.galnerex.task.ui.adapter.tasks;

/**
 * The row that {@link ADelegate} draws; it carries no data.
 */
public class AEntity {
}

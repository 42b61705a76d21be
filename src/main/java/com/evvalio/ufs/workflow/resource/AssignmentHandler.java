package com.evvalio.ufs.workflow.resource;

/**
 * Implemented by the class named by property Workflow.AssignmentHandler.
 */
public interface AssignmentHandler {
}

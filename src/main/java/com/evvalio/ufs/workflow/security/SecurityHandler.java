package com.evvalio.ufs.workflow.security;

/**
 * Implemented by the class named by property Workflow.SecurityHandler.
 */
public interface SecurityHandler {
}

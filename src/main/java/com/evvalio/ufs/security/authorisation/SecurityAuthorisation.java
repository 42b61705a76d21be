package com.evvalio.ufs.security.authorisation;

/**
 * The authorisation that a security failure was checked against.
 */
public interface SecurityAuthorisation {
}

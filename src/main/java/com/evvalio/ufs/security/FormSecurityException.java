/*
 * Signals a security failure in form handling as a FormException subtype that can expose a
 * SecurityAuthorisation through getAuth.
 */
package com.evvalio.ufs.security;

import com.evvalio.ufs.kernel.FormException;
import com.evvalio.ufs.security.authorisation.SecurityAuthorisation;

public class FormSecurityException extends FormException {
    
    private SecurityAuthorisation auth;
    
    /** Creates a new instance of FormSecurityException */
    public FormSecurityException() {
    }
    
    public FormSecurityException(String msg) {
        super(msg);
    }
    
    /**
     * Returns the stored authorisation field, which may be null.
     */
    public SecurityAuthorisation getAuth() {
        return auth;
    }
}

package com.torneno.security.auth;

/**
 * Gives the security context of the current user.
 */
public interface SecurityContextProvider {
  SecurityContext get();
}

package com.torneno.suiteapi.common.exceptions;

/**
 * The caller may not see the object asked for.
 */
@SuppressWarnings("serial")
public class PrivilegeException extends RuntimeException {
}

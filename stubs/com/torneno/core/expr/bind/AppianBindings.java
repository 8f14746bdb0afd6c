/*
 * Stand-in for the platform's expression bindings: the named values an expression may read as
 * #name.
 */
package com.torneno.core.expr.bind;

import java.util.HashMap;

@SuppressWarnings("serial")
public class AppianBindings extends HashMap<String, Object> {
}

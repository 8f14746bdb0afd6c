package com.torneno.type.refs;

import com.torneno.type.Id;
import com.torneno.type.Uuid;

/**
 * Reference to a site by its id and uuid.
 */
public interface SiteRef extends Id<Long>, Uuid<String> {
}

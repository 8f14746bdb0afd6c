/*
 * Stand-in for the platform's sign-in: gives the security context of the user that a caller signed
 * in last.
 */
package com.torneno.platform;

import com.torneno.security.auth.SecurityContext;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.type.refs.GroupRef;
import com.torneno.type.refs.UserRef;

import java.util.HashSet;
import java.util.Set;

public class SignedInUser implements SecurityContextProvider {
  private volatile SecurityContext current;

  public void signIn(String uuid, String username, boolean sysAdmin, Long... groupIds) {
    Set<GroupRef> groups = new HashSet<>();
    for (Long id : groupIds) {
      groups.add(new GroupRef(id));
    }
    current = new SecurityContext(new UserRef(uuid, username), sysAdmin, groups);
  }

  @Override
  public SecurityContext get() {
    return current;
  }
}

package com.torneno.security.auth;

import com.torneno.type.refs.GroupRef;
import com.torneno.type.refs.UserRef;

import java.util.Set;

/**
 * The current user: who, whether a system administrator, and the groups the user is a member of.
 */
public class SecurityContext {
  private final UserRef userRef;
  private final boolean sysAdmin;
  private final Set<GroupRef> memberGroupRefs;

  public SecurityContext(UserRef userRef, boolean sysAdmin, Set<GroupRef> memberGroupRefs) {
    this.userRef = userRef;
    this.sysAdmin = sysAdmin;
    this.memberGroupRefs = memberGroupRefs;
  }

  public UserRef getUserRef() {
    return userRef;
  }

  public String getName() {
    return userRef.getUsername();
  }

  public boolean isSysAdmin() {
    return sysAdmin;
  }

  public Set<GroupRef> getMemberGroupRefs() {
    return memberGroupRefs;
  }
}

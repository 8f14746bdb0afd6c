package com.torneno.security.acl;

import com.torneno.type.refs.GroupRef;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The role of each user (by uuid) and each group (by id) on an object.
 */
public class RoleMap {
  private Map<String, String> users = new HashMap<>();
  private Map<Long, String> groups = new HashMap<>();

  public RoleMap setUserRole(String userUuid, Role role) {
    users.put(userUuid, role.name());
    return this;
  }

  public RoleMap setGroupRole(Long groupId, Role role) {
    groups.put(groupId, role.name());
    return this;
  }

  public Set<String> getUserUuids() {
    return users.keySet();
  }

  public Set<GroupRef> getGroups() {
    Set<GroupRef> refs = new HashSet<>();
    for (Long id : groups.keySet()) {
      refs.add(new GroupRef(id));
    }
    return refs;
  }

  /**
   * The roles held by the user directly, then those held through the given groups.
   */
  public Set<Role> getRoles(String userUuid, Set<GroupRef> memberGroups) {
    Set<Role> roles = new LinkedHashSet<>();
    if (users.containsKey(userUuid)) {
      roles.add(Role.valueOf(users.get(userUuid)));
    }
    for (GroupRef group : memberGroups) {
      if (groups.containsKey(group.getId())) {
        roles.add(Role.valueOf(groups.get(group.getId())));
      }
    }
    return roles;
  }
}

package com.torneno.type.refs;

/**
 * Reference to a user by uuid and username.
 */
public class UserRef {
  private final String uuid;
  private final String username;

  public UserRef(String uuid, String username) {
    this.uuid = uuid;
    this.username = username;
  }

  public String getUuid() {
    return uuid;
  }

  public String getUsername() {
    return username;
  }
}

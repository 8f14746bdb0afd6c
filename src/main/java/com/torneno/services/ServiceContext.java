package com.torneno.services;

/**
 * The context a service call runs in: the name of the user it runs for.
 */
public class ServiceContext {
  private final String username;

  public ServiceContext(String username) {
    this.username = username;
  }

  public String getUsername() {
    return username;
  }
}

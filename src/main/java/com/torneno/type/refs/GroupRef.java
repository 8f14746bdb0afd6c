package com.torneno.type.refs;

import com.torneno.type.Id;

/**
 * Reference to a group by its id.
 */
public class GroupRef implements Id<Long> {
  private final Long id;

  public GroupRef(Long id) {
    this.id = id;
  }

  @Override
  public Long getId() {
    return id;
  }
}

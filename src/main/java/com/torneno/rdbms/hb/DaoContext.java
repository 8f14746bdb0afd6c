package com.torneno.rdbms.hb;

import org.hibernate.SessionFactory;

/**
 * What the Hibernate DAOs share: the session factory.
 */
public class DaoContext {
  private final SessionFactory sessionFactory;

  public DaoContext(SessionFactory sessionFactory) {
    this.sessionFactory = sessionFactory;
  }

  public SessionFactory getSessionFactory() {
    return sessionFactory;
  }
}

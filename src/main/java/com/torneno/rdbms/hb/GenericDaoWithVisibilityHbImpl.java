/*
 * Implements role-map storage on Hibernate by entity name, taking the entity class from the
 * subclass's generic superclass. All reads and writes go through the session factory's current
 * session. Lists come back ordered by id, with the duplicate roots from role-map joins removed.
 * The uuid and id lookups are single HQL queries. create lets the subclass set visibility first,
 * and setUserRoleName reads the signed-in user from the injected security context provider.
 */
package com.torneno.rdbms.hb;

import com.torneno.common.persistence.GenericDaoWithRoleMap;
import com.torneno.security.acl.Role;
import com.torneno.security.acl.RoleMap;
import com.torneno.security.auth.SecurityContext;
import com.torneno.security.auth.SecurityContextProvider;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.dao.support.DataAccessUtils;

/**
 * Hibernate DAO of the entity named by the first type argument. Items carry "uuid", "roleMap" and
 * "userRoleName" properties. Queries run in the current session of the Spring transaction.
 */
public abstract class GenericDaoWithVisibilityHbImpl<T, I> implements GenericDaoWithRoleMap<T, I> {
  @Inject
  private SecurityContextProvider scp;

  private final DaoContext daoContext;
  private final String entityName;

  protected GenericDaoWithVisibilityHbImpl(DaoContext daoContext) {
    this.daoContext = daoContext;
    // This works only when the direct superclass is this class with a concrete entity class as its
    // first type argument; otherwise a cast here throws during construction.
    this.entityName = ((Class<?>) ((ParameterizedType) getClass().getGenericSuperclass())
        .getActualTypeArguments()[0]).getName();
  }

  protected Session getSession() {
    return daoContext.getSessionFactory().getCurrentSession();
  }

  public String getEntityName() {
    return entityName;
  }

  @Override
  @SuppressWarnings("unchecked")
  public T get(I id) {
    // Session.get returns null for an unknown id, which delete checks for.
    return (T) getSession().get(entityName, (Serializable) id);
  }

  @Override
  @SuppressWarnings("unchecked")
  public I create(T item) {
    // Visibility is set before save so the stored row already has it; save returns the generated
    // id.
    setPublic(item);
    return (I) getSession().save(entityName, item);
  }

  @Override
  public void update(T item) {
    // merge copies the item's state onto the persistent instance; the item passed in stays
    // detached.
    getSession().merge(entityName, item);
  }

  @Override
  public void delete(I id) {
    // Deleting an unknown id does nothing.
    T item = get(id);
    if (item != null) {
      getSession().delete(entityName, item);
    }
  }

  @Override
  public long count() {
    return getCountByCriteria(DetachedCriteria.forEntityName(entityName));
  }

  @Override
  public Map<I, String> getUuidsFromIds(I... ids) {
    return getPairs("id", "uuid", ids);
  }

  @Override
  public Map<String, I> getIdsFromUuids(String... uuids) {
    return getPairs("uuid", "id", uuids);
  }

  @SuppressWarnings("unchecked")
  private <K, V> Map<K, V> getPairs(String keyProperty, String valueProperty, Object[] keys) {
    Map<K, V> pairs = new LinkedHashMap<>();
    // An empty key array would make an empty in list, so no query runs and the map stays empty.
    if (keys.length > 0) {
      // Keys without a matching row are absent from the result, and the map keeps the order of the
      // returned rows.
      List<Object[]> rows = getSession()
          .createQuery("select e." + keyProperty + ", e." + valueProperty + " from " + entityName
              + " e where e." + keyProperty + " in (:keys)")
          .setParameterList("keys", keys).list();
      for (Object[] row : rows) {
        pairs.put((K) row[0], (V) row[1]);
      }
    }
    return pairs;
  }

  @Override
  public List<T> getWithContext(Set<I> ids) {
    // An empty id set returns a new empty list at once instead of querying with an empty in
    // clause.
    if (ids.isEmpty()) {
      return new ArrayList<>();
    }
    return getAllByCriteria(createRoleMapEagerLoadingCriteria(
        DetachedCriteria.forEntityName(entityName, "item"), "item").add(Restrictions.in("id", ids)));
  }

  @Override
  public List<T> getAllWithContext() {
    return getAllByCriteria(createRoleMapEagerLoadingCriteria(
        DetachedCriteria.forEntityName(entityName, "item"), "item"));
  }

  /**
   * Loads the role map with each item, so that it can be checked after the session is closed.
   */
  protected DetachedCriteria createRoleMapEagerLoadingCriteria(DetachedCriteria criteria, String alias) {
    return criteria.setFetchMode(alias + ".roleMap.users", FetchMode.JOIN)
        .setFetchMode(alias + ".roleMap.groups", FetchMode.JOIN);
  }

  /**
   * Counts the rows that the criteria's joins give; fetched role maps add none.
   */
  protected long getCountByCriteria(DetachedCriteria criteria) {
    // setProjection changes the passed criteria itself, so the same criteria should not be reused
    // for a list query.
    return (Long) criteria.setProjection(Projections.rowCount()).getExecutableCriteria(getSession())
        .uniqueResult();
  }

  protected Object getUniqueResultByCriteria(DetachedCriteria criteria) {
    // DataAccessUtils.uniqueResult returns null for no items and throws when more than one item
    // matches.
    return DataAccessUtils.uniqueResult(getAllByCriteria(criteria));
  }

  @SuppressWarnings("unchecked")
  private List<T> getAllByCriteria(DetachedCriteria criteria) {
    // The role-map fetch joins return one row per role-map entry; DISTINCT_ROOT_ENTITY folds these
    // back to one item each, kept in id order.
    return criteria.addOrder(Order.asc("id")).getExecutableCriteria(getSession())
        .setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY).list();
  }

  /**
   * Sets the name of the role that the current user holds on the item, directly or else through a
   * group; null when none.
   */
  protected void setUserRoleName(T item) {
    SecurityContext user = scp.get();
    // Only the first role the map yields is used, so the order of getRoles decides which name is
    // set.
    Iterator<Role> roles = roleMapOf(item).getRoles(user.getUserRef().getUuid(), user.getMemberGroupRefs()).iterator();
    bean(item).setPropertyValue("userRoleName", roles.hasNext() ? roles.next().name() : null);
  }

  /**
   * Sets the visibility of a new item before it is stored.
   */
  protected abstract void setPublic(T item);

  @Override
  public RoleMap getRoleMap(I id) {
    // The id must exist, because the role map is read from the loaded item.
    return roleMapOf(get(id));
  }

  private RoleMap roleMapOf(T item) {
    return (RoleMap) bean(item).getPropertyValue("roleMap");
  }

  @Override
  public void setRoleMap(I id, RoleMap roleMap) {
    // This changes the loaded persistent item, so the new role map is written when the session
    // flushes, without an update call.
    bean(get(id)).setPropertyValue("roleMap", roleMap);
  }

  private static BeanWrapper bean(Object item) {
    return PropertyAccessorFactory.forBeanPropertyAccess(item);
  }
}

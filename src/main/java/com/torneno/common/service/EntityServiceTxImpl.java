package com.torneno.common.service;

import com.torneno.common.persistence.GenericDaoWithRoleMap;
import com.torneno.common.persistence.PropertiesSubset;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.security.acl.Role;
import com.torneno.security.acl.RoleMap;
import com.torneno.security.audit.AuditInfo;
import com.torneno.security.auth.SecurityContext;
import com.torneno.security.auth.SecurityContextProvider;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.type.Id;
import com.torneno.type.Uuid;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * Entity service over a DAO, checking the current user's role on each item. Items carry "uuid",
 * "auditInfo" and "roleMap" properties. Subclasses run each public call in a transaction.
 */
public abstract class EntityServiceTxImpl<T extends Id<I> & Uuid<String>, D extends GenericDaoWithRoleMap<T, I>, I>
    implements EntityService<T, I> {
  /** Items whose uuid starts with this are the system's own. */
  private static final String SYSTEM_UUID_PREFIX = "SYSTEM_";

  public enum Action {
    create, update, delete, get, getRoleMap, setRoleMap
  }

  @Inject
  protected SecurityContextProvider scp;

  private final D dao;

  public EntityServiceTxImpl(D dao) {
    this.dao = dao;
  }

  protected D getDao() {
    return dao;
  }

  /**
   * Stores a new item with a uuid, if it has none, and a new audit record. No role is needed.
   */
  @Override
  public I create(T item) {
    BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(item);
    if (item.getUuid() == null) {
      bean.setPropertyValue("uuid", UUID.randomUUID().toString());
    }
    bean.setPropertyValue("auditInfo", new AuditInfo(scp.get().getUserRef().getUuid()));
    return dao.create(item);
  }

  @Override
  public T update(T item) throws InsufficientPrivilegesException {
    ensureSufficientPrivileges(item.getId(), requiredRoleFor(Action.update));
    BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(item);
    String userUuid = scp.get().getUserRef().getUuid();
    AuditInfo auditInfo = (AuditInfo) bean.getPropertyValue("auditInfo");
    if (auditInfo == null) {
      bean.setPropertyValue("auditInfo", new AuditInfo(userUuid));
    } else {
      auditInfo.setUpdated(userUuid);
    }
    dao.update(item);
    return item;
  }

  @Override
  public void delete(I id) throws InsufficientPrivilegesException, ObjectNotFoundException {
    ensureSufficientPrivileges(id, requiredRoleFor(Action.delete));
    dao.delete(id);
  }

  public void deleteAll() {
    for (T item : dao.getAllWithContext()) {
      dao.delete(item.getId());
    }
  }

  @Override
  public void deleteAllNonSystem() {
    for (T item : dao.getAllWithContext()) {
      if (!item.getUuid().startsWith(SYSTEM_UUID_PREFIX)) {
        dao.delete(item.getId());
      }
    }
  }

  @Override
  public void setRoleMap(I id, RoleMap roleMap) throws ObjectNotFoundException, InsufficientPrivilegesException {
    ensureSufficientPrivileges(id, requiredRoleFor(Action.setRoleMap));
    validateExists(dao.get(id), id);
    dao.setRoleMap(id, roleMap);
  }

  protected T validateExists(T item, Object id) throws ObjectNotFoundException {
    if (item == null) {
      throw buildObjectNotFoundException(id);
    }
    return item;
  }

  /**
   * A system administrator passes. An unknown id is refused as a denied one, so that the answer
   * does not tell whether the item exists.
   */
  protected void ensureSufficientPrivileges(I id, Role requiredRole) throws InsufficientPrivilegesException {
    SecurityContext user = scp.get();
    if (user.isSysAdmin()) {
      return;
    }
    T item = dao.get(id);
    if (item == null) {
      throw buildInsufficientPrivilegesException(user.getName(), id);
    }
    checkSufficientPrivilegesForItem(item, requiredRole, user.getUserRef().getUuid());
  }

  /**
   * Passes when the user, directly or through a group, holds the required role or one before it in
   * getAllRoles().
   */
  protected void checkSufficientPrivilegesForItem(T item, Role requiredRole, String userUuid)
      throws InsufficientPrivilegesException {
    List<Role> roles = new ArrayList<>(getAllRoles());
    RoleMap roleMap = (RoleMap) PropertyAccessorFactory.forBeanPropertyAccess(item).getPropertyValue("roleMap");
    for (Role held : roleMap.getRoles(userUuid, scp.get().getMemberGroupRefs())) {
      if (roles.contains(held) && roles.indexOf(held) <= roles.indexOf(requiredRole)) {
        return;
      }
    }
    throw buildInsufficientPrivilegesException(scp.get().getName(), item.getId());
  }

  /**
   * The items that the current user may get and that pass the filter, in their order.
   */
  protected List<T> filterPrivileged(List<T> items, Function<T, Boolean> filter) {
    SecurityContext user = scp.get();
    List<T> kept = new ArrayList<>();
    for (T item : items) {
      try {
        if (!user.isSysAdmin()) {
          checkSufficientPrivilegesForItem(item, requiredRoleFor(Action.get), user.getUserRef().getUuid());
        }
        if (filter.apply(item)) {
          kept.add(item);
        }
      } catch (InsufficientPrivilegesException e) {
        // left out
      }
    }
    return kept;
  }

  /**
   * The named properties of the items with the given uuids that the current user may get, ordered
   * by id, a page of rows at a time.
   */
  protected PropertiesSubset getColumnsByUuid(Set<String> uuids, PagingInfo pagingInfo, List<String> propertyNames) {
    Set<I> ids = new HashSet<>(dao.getIdsFromUuids(uuids.toArray(new String[uuids.size()])).values());
    List<T> items = filterPrivileged(dao.getWithContext(ids), item -> true);
    int start = Math.min(pagingInfo.getStartIndex(), items.size());
    int end = Math.min(start + pagingInfo.getBatchSize(), items.size());
    List<Map<String, Object>> rows = new ArrayList<>();
    for (T item : items.subList(start, end)) {
      BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(item);
      Map<String, Object> row = new LinkedHashMap<>();
      for (String propertyName : propertyNames) {
        row.put(propertyName, bean.getPropertyValue(propertyName));
      }
      rows.add(row);
    }
    return new PropertiesSubset(rows, items.size());
  }

  /**
   * Resolves references of the item to objects outside it; items of this kind hold none.
   */
  protected void externalize(T item) {
  }

  protected abstract Long getTypeId(T obj);

  protected abstract Role requiredRoleFor(Action action);

  protected abstract LinkedHashSet<Role> getAllRoles();

  protected abstract InsufficientPrivilegesException buildInsufficientPrivilegesException(String username, Object id);

  protected abstract ObjectNotFoundException buildObjectNotFoundException(Object id);
}

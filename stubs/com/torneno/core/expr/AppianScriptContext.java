/*
 * Stand-in for the platform's expression context: the bindings and the service context an
 * expression is evaluated in.
 */
package com.torneno.core.expr;

import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.services.ServiceContext;

public class AppianScriptContext {
  private final AppianBindings bindings;
  private final ServiceContext serviceContext;

  AppianScriptContext(AppianBindings bindings, ServiceContext serviceContext) {
    this.bindings = bindings;
    this.serviceContext = serviceContext;
  }

  public AppianBindings getBindings() {
    return bindings;
  }

  public ServiceContext getServiceContext() {
    return serviceContext;
  }
}

package com.torneno.suiteapi.common;

import com.torneno.services.ServiceContext;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Finds services by name among the beans of the configuration that holds this locator.
 */
public class ServiceLocator implements ApplicationContextAware {
  private static ApplicationContext context;

  @Override
  public void setApplicationContext(ApplicationContext applicationContext) {
    context = applicationContext;
  }

  public static Object getService(ServiceContext serviceContext, String name) {
    return context.getBean(name);
  }

  public static ServiceContext getAdministratorServiceContext() {
    return new ServiceContext("Administrator");
  }
}

/*
 * Stand-in for the platform's part of the wiring: H2 in memory with the schema from the mapping,
 * the Hibernate session factory and transaction manager, the DaoContext, the signed-in user as both
 * context providers, and the document store with the two default documents of the sites.
 */
package com.torneno.platform;

import com.torneno.rdbms.hb.DaoContext;
import com.torneno.services.ServiceContext;
import com.torneno.services.spring.ServiceContextProvider;

import java.util.Properties;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;

@Configuration
public class PlatformConfiguration {
  @Bean
  public DataSource dataSource() {
    return new DriverManagerDataSource("jdbc:h2:mem:sites;DB_CLOSE_DELAY=-1", "sa", "");
  }

  @Bean
  public LocalSessionFactoryBean sessionFactory(DataSource dataSource) {
    LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
    factory.setDataSource(dataSource);
    factory.setMappingResources("com/torneno/sites/Sites.hbm.xml");
    Properties properties = new Properties();
    properties.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
    properties.setProperty("hibernate.hbm2ddl.auto", "create-drop");
    factory.setHibernateProperties(properties);
    return factory;
  }

  @Bean
  public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
    return new HibernateTransactionManager(sessionFactory);
  }

  @Bean
  public DaoContext daoContext(SessionFactory sessionFactory) {
    return new DaoContext(sessionFactory);
  }

  @Bean("security-context-provider")
  public SignedInUser signedInUser() {
    return new SignedInUser();
  }

  @Bean
  public ServiceContextProvider serviceContextProvider(SignedInUser signedInUser) {
    return () -> new ServiceContext(signedInUser.get().getName());
  }

  @Bean("extended-content-service")
  public InMemoryContentService extendedContentService() {
    InMemoryContentService documents = new InMemoryContentService();
    documents.store("SYSTEM_SITE_BRANDING_LOGO_IMAGE");
    documents.store("SYSTEM_CONTENT_SITES_DEFAULT_FAVICON");
    return documents;
  }
}

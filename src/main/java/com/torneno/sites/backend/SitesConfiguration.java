package com.torneno.sites.backend;

import com.torneno.rdbms.hb.DaoContext;
import com.torneno.sites.backend.derivedStyles.HeaderBarBackgroundColorPopulator;
import com.torneno.sites.backend.derivedStyles.SelectedTabBackgroundColorPopulator;
import com.torneno.sites.backend.derivedStyles.SiteStylesGenerator;
import com.torneno.sites.backend.derivedStyles.SiteStylesGeneratorImpl;
import com.torneno.sites.backend.derivedStyles.SiteStylesPopulator;
import com.torneno.suiteapi.common.ServiceLocator;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The sites services and what they are built from. The platform's configuration supplies the
 * DaoContext, the transaction manager, the security and service context providers and the document
 * store.
 */
@Configuration
@EnableTransactionManagement
public class SitesConfiguration {
  @Bean
  public ServiceLocator serviceLocator() {
    return new ServiceLocator();
  }

  @Bean
  public SiteDao siteDao(DaoContext daoContext) {
    return new SiteDaoHbImpl(daoContext);
  }

  /** The populators run in the order they are declared here. */
  @Bean
  public SiteStylesPopulator headerBarBackgroundColorPopulator() {
    return new HeaderBarBackgroundColorPopulator();
  }

  @Bean
  public SiteStylesPopulator selectedTabBackgroundColorPopulator() {
    return new SelectedTabBackgroundColorPopulator();
  }

  @Bean
  public SiteStylesGenerator siteStylesGenerator(List<SiteStylesPopulator> populators) {
    return new SiteStylesGeneratorImpl(populators);
  }

  @Bean("site-service")
  public SiteService siteService(SiteDao siteDao, SiteStylesGenerator siteStylesGenerator) {
    return new SiteServiceImpl(siteDao, siteStylesGenerator);
  }

  @Bean
  public SiteTemplateService siteTemplateService(SiteDao siteDao) {
    return new SiteTemplateServiceImpl(siteDao);
  }
}

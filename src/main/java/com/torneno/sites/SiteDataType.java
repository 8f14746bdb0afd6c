/*
 * Runtime-retained, inherited marker annotation for types, methods and parameters, tied to the
 * SiteDesignObject type through its Type annotation.
 */
package com.torneno.sites;

import com.torneno.suiteapi.type.Type;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Has no members, so applying it only attaches the Type mapping declared above.
 */
@Inherited
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.METHOD, ElementType.TYPE, ElementType.PARAMETER })
@Type(namespace = "http://www.appian.com/ae/types/2009", name = "SiteDesignObject")
public @interface SiteDataType {
}

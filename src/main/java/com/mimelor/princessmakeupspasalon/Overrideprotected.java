/*
 * Empty annotation type with no members or retention policy.
 */
package com.mimelor.princessmakeupspasalon;

public @interface Overrideprotected  {

}

/*
 * Subclasses UserSession in this package without adding any fields or methods.
 */
package com.mitefen.store.domain;

import com.brivotec.config.UserSession;

public class DomainBase extends UserSession {
}

/*
 * A GIN injector that exposes the CTI operator client module.
 */
package ru.weldalix.cti.client.operator;

import com.google.gwt.inject.client.Ginjector;

public interface CtiOperatorGinjector extends Ginjector
{
    CtiOperatorModule ctiOperatorModule();
}

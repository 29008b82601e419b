/*
 * The client module contract for the CTI operator. GIN binds it to CtiOperatorModuleImpl.
 */
package ru.weldalix.cti.client.operator;

import com.google.inject.ImplementedBy;

import ru.weldalix.core.client.Module;

@ImplementedBy(CtiOperatorModuleImpl.class)
public interface CtiOperatorModule extends Module
{
}

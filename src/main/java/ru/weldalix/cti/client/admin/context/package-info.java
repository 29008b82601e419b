/**
 * Method parameters in this package are non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.cti.client.admin.context;

import javax.annotation.ParametersAreNonnullByDefault;

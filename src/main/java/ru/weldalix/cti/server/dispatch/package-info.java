/**
 * Method parameters in this package count as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.cti.server.dispatch;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Method parameters in this package are treated as non-null by default.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.cti.server.processor;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Marks parameters in this package as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.cti.server.asterisk;

import javax.annotation.ParametersAreNonnullByDefault;

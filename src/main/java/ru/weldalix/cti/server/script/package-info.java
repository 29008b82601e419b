/**
 * Parameters in this package are treated as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.cti.server.script;

import javax.annotation.ParametersAreNonnullByDefault;

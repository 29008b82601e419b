/**
 * Parameters in this package are treated as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.cti.shared.dispatch;

import javax.annotation.ParametersAreNonnullByDefault;

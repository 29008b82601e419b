/**
 * Parameters in this package are treated as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.cti.shared.elements;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Client package parameters default to non-null under the JSR-305 annotation.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.cti.client;

import javax.annotation.ParametersAreNonnullByDefault;

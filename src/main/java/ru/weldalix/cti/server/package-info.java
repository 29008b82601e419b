/**
 * Treats method parameters in the CTI server package as non-null unless they are annotated
 * otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.cti.server;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Treats method parameters in the CTI operator client package as non-null unless they are
 * annotated otherwise.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.cti.client.operator;

import javax.annotation.ParametersAreNonnullByDefault;

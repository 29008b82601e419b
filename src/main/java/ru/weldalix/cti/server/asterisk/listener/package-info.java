/**
 * Treats parameters in the listener package as non-null by default.
 */
@ParametersAreNonnullByDefault
package ru.weldalix.cti.server.asterisk.listener;

import javax.annotation.ParametersAreNonnullByDefault;
